/*
 * Shows the plain-page layout titled 我的关注 and fills its content area with FirstTabFragment, which
 * lists the users the current user follows.
 */
package com.talvevex.yzz.ui.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;
import com.talvevex.yzz.ui.message.fragment.FirstTabFragment;

/**
 * 我的关注: the users the current user follows (MsgEntranceActivity's 关注 page).
 */
public class AttentionListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText("我的关注");
        // The fragment goes into fr_content of that layout and loads its own data.
        getSupportFragmentManager().beginTransaction().add(R.id.fr_content, new FirstTabFragment()).commit();
    }
}
