/*
 * Turns the JSON body of a custom instant message into a typed attachment, and builds that body
 * for sending. The envelope has the integer keys "first" (the kind) and "second" (a sub-kind),
 * plus an optional "data". parse chooses an attachment class from "first" and then passes it the
 * "data" part through fromJson. packData builds the same envelope, so both methods must agree on
 * the key names.
 */
package com.pelridor.xchat_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.pelridor.xchat_core.im.custom.bean.nim.CallRecordsAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.TransferAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.UnionAttachment;
import com.pelridor.xchat_framework.util.util.log.Logger;

/**
 * 解析自定义消息
 */

public class CustomAttachParser implements MsgAttachmentParser {
    private static final String TAG = "CustomAttachParser";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        // The raw message body is logged at error level before any parsing happens.
        Logger.e(TAG, json);
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger returns a boxed Integer. If the key is missing, unboxing null throws, and
            // the catch below then returns null.
            int first = object.getInteger("first");
            int second = object.getInteger("second");

            // Each known kind creates its class with the given sub-kind; for example, first=13
            // gives a LotteryAttachment. Any kind not listed leaves attachment null, so the data
            // step does nothing and null is returned.
            switch (first) {
                case 10: {
                    attachment = new NoticeAttachment(first, second);
                }
                break;
                case 6: {
                    attachment = new OpenRoomNotiAttachment(first, second);
                }
                break;
                case 3: {
                    attachment = new NimGiftAttachment(first, second);
                }
                break;
                case 200: {
                    attachment = new NimAttentionAttachment(first, second);

                }
                break;
                case 201: {
                    attachment = new HeadlinesAttachment(first, second);

                }
                break;
                case 202: {
                    attachment = new NimWxAttachment(first, second);

                }
                break;
                case 301: {
                    attachment = new UnionAttachment(first, second);
                }
                break;
                case 13: {
                    attachment = new LotteryAttachment(first, second);
                }
                break;

                case 68:
                    attachment = new CallRecordsAttachment(first, second);
                    break;
                case 11:
                    attachment = new InviteRedPacketAttachment(first, second);
                    break;
                case 52:
                    attachment = new TransferAttachment(first, second);
                    break;
                case 20:
                    attachment = new ShareFansAttachment(first, second);
                    break;
                default:
                    break;
            }
            // 201 carries its data as a JSON string rather than an object
            if (first == 201) {
                String data = object.getString("data");
                // If the string is empty or missing, the headline attachment is still returned but
                // fromJson is never called on it.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject childJsonObject = JSON.parseObject(data);
                    if (attachment != null) {
                        attachment.fromJson(childJsonObject);
                    }
                }
            } else {
                // For every other kind, data is read as a nested object. If the key is missing,
                // null is passed to fromJson as it is.
                JSONObject data = object.getJSONObject("data");
                if (attachment != null) {
                    attachment.fromJson(data);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * For example, packData(3, 31, null) gives an object with first 3 and second 31 and no data
     * key. A non-null JSONObject is nested under data, which is what parse reads back as an object
     * for every kind except 201.
     */
    public static String packData(int type, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", type);
        object.put("second", second);
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }


}
