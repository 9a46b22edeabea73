/*
 * Only first and second are kept; the data body goes unread.
 */
package com.pelridor.xchat_core.im.custom.bean;

public class PublicChatRoomAttachment extends IMCustomAttachment {

    public PublicChatRoomAttachment(int first, int second) {
        super(first, second);
    }
}
