/*
 * Receives a batch of newly arrived personal IM messages.
 */
package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface IIMMessageCoreClient {
    void onReceivePersonalMessages(List<IMMessage> imMessages);
}
