/*
 * Thin wrappers that pass info and error messages straight to android.util.Log under the given
 * tag.
 */
package com.pelridor.xchat_framework.util.util.log;

import android.util.Log;

public class Logger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
