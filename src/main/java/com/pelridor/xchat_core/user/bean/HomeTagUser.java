package com.pelridor.xchat_core.user.bean;

/**
 * A user in a label's grid. identity 1 is an anchor, status 1 online; realAuth and nameAuth are 1
 * when verified.
 */
public class HomeTagUser {
    private long uid;
    private String nick;
    private String avatar;
    private long birth;
    private String region;
    private int identity;
    private int status;
    private int realAuth;
    private int nameAuth;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirth() {
        return birth;
    }

    public String getRegion() {
        return region;
    }

    public int getIdentity() {
        return identity;
    }

    public int getStatus() {
        return status;
    }

    public int getRealAuth() {
        return realAuth;
    }

    public int getNameAuth() {
        return nameAuth;
    }
}
