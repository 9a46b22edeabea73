/*
 * Shows the shared plain page layout with its title set to 实名认证; creating the page does nothing
 * else.
 */
package com.talvevex.yzz.ui.me.authenticate;

import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;

/**
 * 实名认证: a plain page.
 */
public class RealNameActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText("实名认证");
    }
}
