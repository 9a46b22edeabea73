/*
 * Holds first and second alone; the inherited parseData leaves data unread.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

public class NimGiftAttachment extends CustomAttachment {

    public NimGiftAttachment(int first, int second) {
        super(first, second);
    }
}
