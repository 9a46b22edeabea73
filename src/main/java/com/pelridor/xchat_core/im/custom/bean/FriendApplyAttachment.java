/*
 * Attachment that turns its data object into a FriendApplyBean. It writes the fastjson object back
 * out as text and binds that text with Gson, so Gson's field mapping decides which keys are
 * filled.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;

public class FriendApplyAttachment extends IMCustomAttachment {
    private FriendApplyBean applyBean;

    public FriendApplyAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        applyBean = new Gson().fromJson(data.toString(), FriendApplyBean.class);
    }

    public FriendApplyBean getApplyBean() {
        return applyBean;
    }
}
