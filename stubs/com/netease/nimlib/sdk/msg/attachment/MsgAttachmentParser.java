// Stand-in for the NetEase IM SDK's MsgAttachmentParser: rebuilds a received custom attachment from its JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
