package com.pelridor.xchat_core.user.bean;

/**
 * One gift of a user's gift wall: the gift and how many of it the user received.
 */
public class GiftWallInfo {
    private String giftName;
    private String picUrl;
    private int reciveCount;

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getReciveCount() {
        return reciveCount;
    }
}
