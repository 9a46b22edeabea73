package com.talvevex.yzz.utils;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

public class SessionLauncher {

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
