/*
 * Opens as a plain page titled 装扮商城, built from the shared plain page layout.
 */
package com.talvevex.yzz.ui.me.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;

/**
 * 装扮商城: a plain page.
 */
public class ShoppingMallActivity extends BaseActivity {
    /**
     * Starts the page with no extras; onCreate reads none.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShoppingMallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText("装扮商城");
    }
}
