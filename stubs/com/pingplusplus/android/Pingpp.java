// Stand-in for the Ping++ payment SDK (a billing service): createPayment answers the fragment's onActivityResult with "fail" unless a test sets paid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x1a;
    public static boolean paid;

    private Pingpp() {
    }

    public static void createPayment(Fragment fragment, String charge) {
        Intent data = new Intent()
                .putExtra("pay_result", paid ? "success" : "fail")
                .putExtra("error_msg", paid ? "" : "no payment service here")
                .putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data));
    }
}
