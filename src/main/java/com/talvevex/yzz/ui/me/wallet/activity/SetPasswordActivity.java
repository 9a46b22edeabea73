/*
 * Shows the shared plain page titled 设置支付密码, with the body text chosen by the isForget extra.
 */
package com.talvevex.yzz.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;

/**
 * 设置支付密码: a plain page showing its extra.
 */
public class SetPasswordActivity extends BaseActivity {
    /**
     * isForget true shows 找回支付密码; false, or a missing extra, shows the prompt saying the phone
     * number is verified.
     */
    public static void start(Context context, boolean isForget) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("isForget", isForget);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_page_title)).setText("设置支付密码");
        ((TextView) findViewById(R.id.tv_page_content)).setText(getIntent().getBooleanExtra("isForget", false) ? "找回支付密码" : "手机号已验证，请设置支付密码");
    }
}
