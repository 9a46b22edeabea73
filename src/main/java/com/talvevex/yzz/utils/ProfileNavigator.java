package com.talvevex.yzz.utils;

import android.content.Context;
import android.content.Intent;

import com.pelridor.xchat_framework.util.util.SingleToastUtil;
import com.talvevex.yzz.ui.me.wallet.activity.ChargeActivity;

/**
 * Opens the profile-related screens. Profile editing, photo and settings screens are not part
 * of this program: those entries say so.
 */
public class ProfileNavigator {
    private static final String NOT_AVAILABLE = "暂未开放";

    public static void openWallet(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    public static void openEditInfo(Context context, long uid) {
        SingleToastUtil.showToast(NOT_AVAILABLE);
    }

    public static void openPhotoSetting(Context context, long uid) {
        SingleToastUtil.showToast(NOT_AVAILABLE);
    }

    public static void openSetting(Context context) {
        SingleToastUtil.showToast(NOT_AVAILABLE);
    }
}
