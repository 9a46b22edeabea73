/*
 * Only setters are shown, one per field, mirroring HeadlinesAttachment's seven fields so that a
 * received headline can be copied across for display.
 */
package com.pelridor.xchat_core.home;

/**
 * A headline to show on the home screen, taken from a headline message.
 */
public class HeadlinesInfo {
    private String avatar;
    private String nick;
    private String content;
    private int goldNum;
    /**
     * How long the headline stays up, as the message carried it; this class does not count it
     * down.
     */
    private long remainingTime;
    private int charm;
    private int level;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
