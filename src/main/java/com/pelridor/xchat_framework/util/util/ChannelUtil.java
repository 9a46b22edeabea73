package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's distribution channel, from the manifest meta-data "CHANNEL". The channel "limited"
 * is restricted: it shows only part of the content.
 */
public class ChannelUtil {
    public static final String RESTRICTED_CHANNEL = "limited";

    public static String getChannel(Context context) {
        Bundle metaData = context.getApplicationInfo().metaData;
        String channel = metaData == null ? null : metaData.getString("CHANNEL");
        return channel == null ? "official" : channel;
    }

    public static boolean isRestrictedChannel(Context context) {
        return RESTRICTED_CHANNEL.equals(getChannel(context));
    }
}
