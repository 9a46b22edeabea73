/*
 * Round-trips the red packet through Gson. parseData turns data's JSON text into a RedPacketInfo,
 * and packData turns it back into a JSONObject.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfo;

/**
 * A red packet sent to the user (first 11); its data is the packet itself.
 */
public class InviteRedPacketAttachment extends IMCustomAttachment {
    private RedPacketInfo redPacketInfo;

    public InviteRedPacketAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        redPacketInfo = new Gson().fromJson(data.toJSONString(), RedPacketInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // With no packet parsed, packData returns null rather than serialising an empty object.
        return redPacketInfo == null ? null : JSON.parseObject(new Gson().toJson(redPacketInfo));
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }
}
