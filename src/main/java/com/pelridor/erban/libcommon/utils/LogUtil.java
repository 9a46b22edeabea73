/*
 * Debug logging through android.util.Log, using a fixed tag unless a tag is passed.
 */
package com.pelridor.erban.libcommon.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "yzz";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
