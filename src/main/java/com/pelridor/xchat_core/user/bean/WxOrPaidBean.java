package com.pelridor.xchat_core.user.bean;

/**
 * The WeChat ids (comma-separated) of a user, once they may be seen.
 */
public class WxOrPaidBean {
    private String wxId;

    public String getWxId() {
        return wxId;
    }
}
