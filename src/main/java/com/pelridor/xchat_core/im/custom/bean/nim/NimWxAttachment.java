/*
 * Packs and parses two strings, the shown text and its tappable part, under wxContent and
 * wxClickContent. A sender fills them through the setters before toJson packs them. On receipt,
 * parseData fills them.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;

/**
 * A request for the receiver's WeChat id: the text shown and the text of its tappable part.
 */
public class NimWxAttachment extends CustomAttachment {
    private String wxContent;
    private String wxClickContent;

    public NimWxAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves the field null rather than failing, because getString returns null.
        wxContent = data.getString("wxContent");
        wxClickContent = data.getString("wxClickContent");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("wxContent", wxContent);
        object.put("wxClickContent", wxClickContent);
        return object;
    }

    public String getWxContent() {
        return wxContent;
    }

    public void setWxContent(String wxContent) {
        this.wxContent = wxContent;
    }

    public String getWxClickContent() {
        return wxClickContent;
    }

    public void setWxClickContent(String wxClickContent) {
        this.wxClickContent = wxClickContent;
    }
}
