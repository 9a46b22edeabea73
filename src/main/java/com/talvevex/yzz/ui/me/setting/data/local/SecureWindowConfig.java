package com.talvevex.yzz.ui.me.setting.data.local;

import android.content.Context;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * The locally stored privacy setting: whether video screens may be captured (off unless set).
 */
public class SecureWindowConfig {
    private static final String PREFS = "secure_window_config";
    private static final String KEY_CAPTURE_ENABLED = "capture_enabled";

    public static boolean isCaptureEnabled() {
        return BasicConfig.INSTANCE.getAppContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_CAPTURE_ENABLED, false);
    }
}
