package com.pelridor.xchat_core.manager;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.room.bean.RoomInfo;

/**
 * An event of the room: 1 entered, 2 kicked out (reason_msg), 10 room info changed, 11/12 account
 * made / no longer a manager, 31 connection to the room lost, 34/35 a member came in / left
 * (chatRoomMessage), 53 room closed.
 */
public class RoomEvent {
    private final int event;
    private String reason_msg;
    private String account;
    private boolean showToast;
    private RoomInfo roomInfo;
    private ChatRoomMessage chatRoomMessage;

    public RoomEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public String getReason_msg() {
        return reason_msg;
    }

    public RoomEvent setReason_msg(String reason_msg) {
        this.reason_msg = reason_msg;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public RoomEvent setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public RoomEvent setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }
}
