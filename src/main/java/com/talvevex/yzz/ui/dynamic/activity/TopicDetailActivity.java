/*
 * Shows one topic id. start passes the id in the topicId extra, and onCreate formats it through
 * the home_topic string.
 */
package com.talvevex.yzz.ui.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;

/**
 * The page of one dynamics topic, opened from a topic span.
 */
public class TopicDetailActivity extends BaseActivity {
    /**
     * start and onCreate must both use this key for the id to arrive.
     */
    private static final String KEY_TOPIC_ID = "topicId";

    public static void start(int topicId, Context context) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        TextView topicView = findViewById(R.id.tv_topic_id);
        // A missing extra reads as 0.
        topicView.setText(getString(R.string.home_topic, getIntent().getIntExtra(KEY_TOPIC_ID, 0)));
    }
}
