/*
 * Holds first and second alone; parsing ignores any data object.
 */
package com.pelridor.xchat_core.im.custom.bean;

public class ShareFansAttachment extends IMCustomAttachment {

    public ShareFansAttachment(int first, int second) {
        super(first, second);
    }
}
