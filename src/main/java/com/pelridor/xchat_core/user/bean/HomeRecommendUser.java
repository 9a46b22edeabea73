/*
 * A recommended user as the server sends it: uid, nick and avatar, exposed only through getters.
 */
package com.pelridor.xchat_core.user.bean;

public class HomeRecommendUser {
    private long uid;
    private String nick;
    private String avatar;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
