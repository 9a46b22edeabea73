/*
 * A plain CustomAttachment that keeps only first and second and ignores any data body.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

public class CallRecordsAttachment extends CustomAttachment {

    public CallRecordsAttachment(int first, int second) {
        super(first, second);
    }
}
