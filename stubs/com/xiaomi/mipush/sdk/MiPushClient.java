// Stand-in for Xiaomi MiPush (a push service): getRegId answers one id made on first use and kept.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public final class MiPushClient {
    private static String regId;

    private MiPushClient() {
    }

    public static synchronized String getRegId(Context context) {
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        return regId;
    }
}
