// Stand-in for the NetEase IM SDK's IMMessage: one message as its owner's mailbox holds it (sessionId = the other party or the team).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A concrete class here. In the SDK, IMMessage is an interface.
 */
public class IMMessage {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String content;
    private final MsgAttachment attachment;
    private final CustomMessageConfig config;
    private String fromAccount;
    private long time;
    private boolean unread;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment, CustomMessageConfig config) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
        this.attachment = attachment;
        this.config = config;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /**
     * Always custom, whatever the message holds, unlike the SDK, which reports each message's real
     * type.
     */
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.custom;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
