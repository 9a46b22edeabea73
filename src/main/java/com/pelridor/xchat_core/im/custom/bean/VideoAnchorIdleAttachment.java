package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * A call event in the video room (first 1001; second 1 invited, 2 hung up, 3 answered): the
 * other party, the call's id and whether it came from fast matching (fastMatch 1).
 */
public class VideoAnchorIdleAttachment extends IMCustomAttachment {
    private long uid;
    private String nick;
    private String avatar;
    private long callId;
    private int fastMatch;

    public VideoAnchorIdleAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        callId = data.getLongValue("callId");
        fastMatch = data.getIntValue("fastMatch");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("nick", nick);
        object.put("avatar", avatar);
        object.put("callId", callId);
        object.put("fastMatch", fastMatch);
        return object;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCallId() {
        return callId;
    }

    public int getFastMatch() {
        return fastMatch;
    }
}
