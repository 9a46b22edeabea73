package com.pelridor.xchat_core.user.bean;

/**
 * An anchor's call prices (blue diamonds per minute) and the caller's free tries left today.
 */
public class HomeAnchorPrice {
    private int audioPrice;
    private int videoPrice;
    private int freeTimes;

    public int getAudioPrice() {
        return audioPrice;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public int getFreeTimes() {
        return freeTimes;
    }
}
