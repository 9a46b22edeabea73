// Stand-in for the NetEase IM SDK's MsgService: keeps every account's messages in process; a sent P2P message reaches the receiver's mailbox (its attachment rebuilt by the registered parser) and the receiver's observers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    private final Map<String, List<IMMessage>> mailboxes = new HashMap<>();
    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * Returns nothing, where the SDK returns an InvocationFuture. Team messages reach only the
     * sender's own mailbox.
     */
    public void sendMessage(IMMessage message, boolean resend) {
        String me = NIMClient.getCurrentAccount();
        long now = System.currentTimeMillis();
        message.setFromAccount(me);
        message.setTime(now);
        IMMessage received = null;
        synchronized (this) {
            if (!resend) mailbox(me).add(message);
            if (message.getSessionType() == SessionTypeEnum.P2P && !me.equals(message.getSessionId())) {
                MsgAttachment attachment = message.getAttachment();
                if (attachment != null && parser != null) attachment = parser.parse(attachment.toJson(true));
                received = new IMMessage(me, SessionTypeEnum.P2P, message.getContent(), attachment, message.getConfig());
                received.setFromAccount(me);
                received.setTime(now);
                received.setUnread(true);
                mailbox(message.getSessionId()).add(received);
            }
        }
        if (received != null) {
            NIMClient.getService(MsgServiceObserve.class).deliver(message.getSessionId(), received);
        }
    }

    /** The current account's conversations, latest first. */
    public synchronized List<RecentContact> queryRecentContacts() {
        Map<String, IMMessage> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (IMMessage m : mailbox(NIMClient.getCurrentAccount())) {
            String key = m.getSessionType() + "/" + m.getSessionId();
            latest.remove(key);
            latest.put(key, m);
            if (m.isUnread()) unread.merge(key, 1, Integer::sum);
        }
        List<RecentContact> result = new ArrayList<>();
        for (Map.Entry<String, IMMessage> e : latest.entrySet()) {
            Integer count = unread.get(e.getKey());
            result.add(0, new RecentContact(e.getValue(), count == null ? 0 : count));
        }
        return result;
    }

    /** The current account's messages of one conversation, oldest first; they count as read from now on. */
    public synchronized List<IMMessage> queryMessages(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage m : mailbox(NIMClient.getCurrentAccount())) {
            if (m.getSessionType() == sessionType && m.getSessionId().equals(sessionId)) {
                m.setUnread(false);
                result.add(m);
            }
        }
        return result;
    }

    private List<IMMessage> mailbox(String account) {
        List<IMMessage> box = mailboxes.get(account);
        if (box == null) mailboxes.put(account, box = new ArrayList<>());
        return box;
    }
}
