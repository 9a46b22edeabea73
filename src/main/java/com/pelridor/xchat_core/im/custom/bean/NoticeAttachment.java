/*
 * Carries only first and second; any data body is ignored on parsing.
 */
package com.pelridor.xchat_core.im.custom.bean;

public class NoticeAttachment extends IMCustomAttachment {

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }
}
