/*
 * Keeps just first and second, since parseData reads nothing here.
 */
package com.pelridor.xchat_core.im.custom.bean;

public class OpenRoomNotiAttachment extends IMCustomAttachment {

    public OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }
}
