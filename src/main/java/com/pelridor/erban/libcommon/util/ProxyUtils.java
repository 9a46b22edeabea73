package com.pelridor.erban.libcommon.util;

import android.text.TextUtils;

public class ProxyUtils {

    /** Whether the system has an HTTP proxy set. */
    public static boolean isProxyEnabled() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
