/*
 * A plain CustomAttachment: only first and second are kept, and any data is ignored.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

public class NimAttentionAttachment extends CustomAttachment {

    public NimAttentionAttachment(int first, int second) {
        super(first, second);
    }
}
