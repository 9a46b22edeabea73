/*
 * Keeps only first and second; the inherited parseData ignores the data body.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

public class TransferAttachment extends CustomAttachment {

    public TransferAttachment(int first, int second) {
        super(first, second);
    }
}
