package com.pelridor.xchat_core.im.custom.bean;

/**
 * Base of the attachments that the room and the app's own IM events carry.
 */
public class IMCustomAttachment extends CustomAttachment {

    public IMCustomAttachment(int first, int second) {
        super(first, second);
    }
}
