/*
 * Opens a plain page titled 厅详情 whose content text shows the hall uid passed to start.
 */
package com.talvevex.yzz.ui.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;

/**
 * 厅详情: a plain page showing its extra.
 */
public class HallDetailsActivity extends BaseActivity {
    public static void start(long hallUid) {
        // start takes no Context and uses the top activity instead; with none, it returns without
        // opening anything.
        Context context = ActivityUtils.getTopActivity();
        if (context == null) return;
        Intent intent = new Intent(context, HallDetailsActivity.class);
        intent.putExtra("hallUid", hallUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the layout is set, the title and content are filled; a missing hallUid extra reads
        // as 0, and start(88) shows 厅主ID 88.
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText("厅详情");
        ((TextView) findViewById(R.id.tv_page_content)).setText("厅主ID " + getIntent().getLongExtra("hallUid", 0));
    }
}
