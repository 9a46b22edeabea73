/*
 * A plain CustomAttachment: first and second only, with any data left unread.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

public class UnionAttachment extends CustomAttachment {

    public UnionAttachment(int first, int second) {
        super(first, second);
    }
}
