// Stand-in for the NetEase IM SDK's RecentContact: one conversation with its latest message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    private final IMMessage recentMessage;
    private final int unreadCount;

    public RecentContact(IMMessage recentMessage, int unreadCount) {
        this.recentMessage = recentMessage;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return recentMessage.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return recentMessage.getSessionType();
    }

    public IMMessage getRecentMessage() {
        return recentMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
