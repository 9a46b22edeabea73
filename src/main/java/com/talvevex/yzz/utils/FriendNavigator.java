package com.talvevex.yzz.utils;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.talvevex.yzz.room.call.RoomCallApi;

/**
 * Opens the chat with uid: at once for a friend, else after the server grants the chat.
 */
public class FriendNavigator {

    public static void startChat(Context context, boolean isFriend, long uid) {
        String account = String.valueOf(uid);
        if (isFriend) {
            NimUIKit.startP2PSession(context, account);
        } else {
            RoomCallApi.INSTANCE.postChatPermission(account, () -> NimUIKit.startP2PSession(context, account));
        }
    }
}
