/*
 * Shows the shared plain-page layout titled 兑换 with no other content; setContentView must run
 * first so the title view can be found.
 */
package com.talvevex.yzz.ui.me.withdraw;

import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;

/**
 * 兑换: a plain page.
 */
public class WithdrawActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText("兑换");
    }
}
