package com.pelridor.xchat_core.room.bean;

/**
 * Payload of a friend-apply message; nothing reads its content yet.
 */
public class FriendApplyBean {
}
