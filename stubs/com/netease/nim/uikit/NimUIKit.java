// Stand-in for NIM UIKit's NimUIKit: session starts open the stand-in's SessionActivity; the session listener is the one the app sets.
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class NimUIKit {
    private static SessionEventListener sessionListener;

    private NimUIKit() {
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    /** The listener the app set, or null. */
    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void startP2PSession(Context context, String account) {
        startSession(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        startSession(context, teamId, SessionTypeEnum.Team);
    }

    private static void startSession(Context context, String id, SessionTypeEnum type) {
        Intent intent = new Intent(context, SessionActivity.class)
                .putExtra(SessionActivity.EXTRA_ACCOUNT, id)
                .putExtra(SessionActivity.EXTRA_TYPE, type);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** What a session screen's menu asks of the app: blocking and reporting the other user. */
    public interface SessionEventListener {
        void onAddBlackList(long uid);

        void onReport(Context context, long uid);
    }
}
