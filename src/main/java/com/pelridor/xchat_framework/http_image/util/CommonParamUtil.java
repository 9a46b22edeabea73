/*
 * Builds a new map of platform parameters on each call: os, the Android release and, when an app
 * context is known, the app's versionName.
 */
package com.pelridor.xchat_framework.http_image.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request carries; callers add their own to the returned map.
 */
public class CommonParamUtil {

    public static Map<String, String> getDefaultParam() {
        // A new map per call, so callers can add their own entries without affecting each other.
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        Context context = BasicConfig.INSTANCE.getAppContext();
        // Before BasicConfig has a context, appVersion is left out.
        if (context != null) {
            try {
                // If the app's package lookup fails, appVersion is left out and the map is still
                // returned.
                params.put("appVersion", context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return params;
    }
}
