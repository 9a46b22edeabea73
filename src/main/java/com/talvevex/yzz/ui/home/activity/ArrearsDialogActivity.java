/*
 * Offers two buttons. The charge button opens ChargeActivity and closes this screen; the close
 * button only finishes it.
 */
package com.talvevex.yzz.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;
import com.talvevex.yzz.ui.me.wallet.activity.ChargeActivity;

/**
 * Shown when a call ended for want of balance: recharge or close.
 */
public class ArrearsDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrears_dialog);
        findViewById(R.id.tv_arrears_charge).setOnClickListener(v -> {
            // Finishing after starting the charge screen removes this prompt, so back from
            // charging does not return to it.
            startActivity(new Intent(this, ChargeActivity.class));
            finish();
        });
        findViewById(R.id.tv_arrears_close).setOnClickListener(v -> finish());
    }
}
