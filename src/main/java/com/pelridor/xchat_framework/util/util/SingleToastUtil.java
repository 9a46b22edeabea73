package com.pelridor.xchat_framework.util.util;

import android.widget.Toast;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * Shows toasts through one Toast, so a new message replaces the one on screen.
 */
public class SingleToastUtil {
    private static Toast toast;

    public static void showToast(String message) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(BasicConfig.INSTANCE.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
