package com.pelridor.xchat_framework.util.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Returns text, or toasts message and returns null when text is empty. */
    public static String requireNonEmpty(String text, String message) {
        if (TextUtils.isEmpty(text)) {
            SingleToastUtil.showToast(message);
            return null;
        }
        return text;
    }
}
