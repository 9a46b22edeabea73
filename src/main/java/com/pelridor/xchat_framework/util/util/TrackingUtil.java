package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Payment tracking runs only when the manifest meta-data "TRACKING_ENABLED" is true.
 */
public class TrackingUtil {

    public static boolean isTrackingEnabled(Context context) {
        Bundle metaData = context.getApplicationInfo().metaData;
        return metaData != null && metaData.getBoolean("TRACKING_ENABLED");
    }
}
