package com.pelridor.xchat_core.union.bean;

/**
 * The hall (guild) the current user belongs to; uid is the hall's owner.
 */
public class HallInfoBean {
    private long uid;

    public long getUid() {
        return uid;
    }
}
