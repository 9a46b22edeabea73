/*
 * Serializable holder for a single reply entry. Gson maps most JSON keys to the same-named fields,
 * but gender is read from "replyGender". It carries the replier's uid, avatar, gender and nick, a
 * second nick under playerNick, the reply text and a numeric createDate. There is no toString, so
 * logging an instance prints only the default object identity.
 */
package com.pelridor.xchat_core.find.dynamic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReplyBean implements Serializable {

    private int id;
    private long replyUid;
    private String replyAvatar;
    /**
     * The server sends this as "replyGender".
     */
    @SerializedName("replyGender")
    private int gender;
    /**
     * A long exactly as sent by the server; the time unit is not interpreted anywhere in this
     * class.
     */
    private long createDate;
    private String replyNick;
    /**
     * Held separately from replyNick, so one reply carries two nicknames.
     */
    private String playerNick;
    /**
     * Holds the reply's text body.
     */
    private String replyContext;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(long replyUid) {
        this.replyUid = replyUid;
    }

    /**
     * Returns the value read from "replyGender", or 0 if that key was missing.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getReplyAvatar() {
        return replyAvatar;
    }

    public void setReplyAvatar(String replyAvatar) {
        this.replyAvatar = replyAvatar;
    }


    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public void setReplyNick(String replyNick) {
        this.replyNick = replyNick;
    }

    public String getPlayerNick() {
        return playerNick;
    }

    public void setPlayerNick(String playerNick) {
        this.playerNick = playerNick;
    }

    public String getReplyContext() {
        return replyContext;
    }

    public void setReplyContext(String replyContext) {
        this.replyContext = replyContext;
    }
}
