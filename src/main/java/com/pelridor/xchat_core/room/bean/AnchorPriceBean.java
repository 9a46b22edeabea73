package com.pelridor.xchat_core.room.bean;

/**
 * The signed-in anchor's own call price, in blue diamonds per minute.
 */
public class AnchorPriceBean {
    private int videoPrice;

    public int getVideoPrice() {
        return videoPrice;
    }
}
