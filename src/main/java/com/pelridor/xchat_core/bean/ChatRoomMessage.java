package com.pelridor.xchat_core.bean;

import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/**
 * A message of the room socket: its route (e.g. "sendMessageReport" for a custom message), the
 * custom attachment it carries and the member it comes from.
 */
public class ChatRoomMessage {
    private String route;
    private IMCustomAttachment attachment;
    private IMChatRoomMember imChatRoomMember;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public IMCustomAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(IMCustomAttachment attachment) {
        this.attachment = attachment;
    }

    public IMChatRoomMember getImChatRoomMember() {
        return imChatRoomMember;
    }

    public void setImChatRoomMember(IMChatRoomMember imChatRoomMember) {
        this.imChatRoomMember = imChatRoomMember;
    }
}
