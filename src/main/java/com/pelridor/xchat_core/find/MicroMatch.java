package com.pelridor.xchat_core.find;

/**
 * A speed-match card: the matched user, whether they are online (status 1) and liked; the card
 * height (px) is set by the screen before the card is bound.
 */
public class MicroMatch {
    private long uid;
    private String nick;
    private String avatar;
    private int status;
    private boolean like;
    private int cardHeight;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLike() {
        return like;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }
}
