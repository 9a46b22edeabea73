/*
 * Shows the plain-page layout titled 我的粉丝 and puts a FansTabFragment, which loads the current
 * user's followers, into its content area.
 */
package com.talvevex.yzz.ui.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;
import com.talvevex.yzz.ui.message.fragment.FansTabFragment;

/**
 * 我的粉丝: the users who follow the current user.
 */
public class FansListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText("我的粉丝");
        // fr_content comes from activity_plain_page, so it exists only after setContentView.
        getSupportFragmentManager().beginTransaction().add(R.id.fr_content, new FansTabFragment()).commit();
    }
}
