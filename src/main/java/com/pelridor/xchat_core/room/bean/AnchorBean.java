package com.pelridor.xchat_core.room.bean;

/**
 * The answer to a call invitation: the anchor called, the call's id and its price per minute.
 */
public class AnchorBean {
    private long uid;
    private String nick;
    private String avatar;
    private int videoPrice;
    private long callId;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public long getCallId() {
        return callId;
    }
}
