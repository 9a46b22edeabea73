/*
 * A custom message attachment that carries a heart or gift event. parseData copies selected keys
 * from the message's data object into fields, packData writes those same keys back out, and
 * getters and setters expose them. Only the keys that parseData reads survive a pack-and-parse
 * round trip. The other fields keep their Java defaults. Receivers are held as a list of user ids.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class HeartAttachment extends IMCustomAttachment {

    private int latestHeart;
    private String tips;

    private String giftUrl;

    private long sendUid;
    private long bgStyleId;
    private List<Long> receiveUid;
    private long roomUid;
    private long roomId;
    private String receiveNick;
    private String sendNick;
    private int count;
    private String msg;
    private String title;
    private long timestamps;
    private String giftName;
    private int goldPrice;

    public HeartAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key gives 0 from getIntValue and getLongValue but null from getString. Absent
        // numbers therefore read as zero, while absent texts read as null.
        latestHeart = data.getIntValue("latestHeart");
        tips = data.getString("tips");
        giftUrl = data.getString("giftUrl");
        sendUid = data.getLongValue("sendUid");

        roomUid = data.getLongValue("roomUid");
        roomId = data.getLongValue("roomId");
        receiveNick = data.getString("receiveNick");
        sendNick = data.getString("sendNick");

        receiveUid = new ArrayList<>();
        // The receiver array is written back to JSON text and read again with a TypeReference so
        // each element becomes a Long; [101,202] becomes the Longs 101 and 202. This step requires
        // the receiveUid key, because the array is dereferenced before conversion.
        String receiveUidJson = data.getJSONArray("receiveUid").toJSONString();
        receiveUid = JSON.parseObject(receiveUidJson, new TypeReference<List<Long>>() {
        });
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("latestHeart", latestHeart);
        object.put("tips", tips);
        object.put("giftUrl", giftUrl);
        object.put("sendUid", sendUid);
        object.put("roomUid", roomUid);
        object.put("roomId", roomId);
        object.put("receiveNick", receiveNick);
        object.put("sendNick", sendNick);
        // Receivers are stored as a JSONArray, the same shape that parseData reads back with
        // getJSONArray.
        object.put("receiveUid", JSON.parseArray(JSON.toJSONString(receiveUid)));
        return object;
    }

    public int getLatestHeart() {
        return latestHeart;
    }

    public void setLatestHeart(int latestHeart) {
        this.latestHeart = latestHeart;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public long getSendUid() {
        return sendUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public List<Long> getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(List<Long> receiveUid) {
        this.receiveUid = receiveUid;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getReceiveNick() {
        return receiveNick;
    }

    public void setReceiveNick(String receiveNick) {
        this.receiveNick = receiveNick;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    /**
     * Only latestHeart and tips are shown. The ids and nicks are left out of the text.
     */
    @Override
    public String toString() {
        return "HeartAttachment{" +
                "latestHeart=" + latestHeart +
                ", tips='" + tips + '\'' +
                '}';
    }
}
