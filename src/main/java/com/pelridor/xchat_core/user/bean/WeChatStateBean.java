package com.pelridor.xchat_core.user.bean;

/**
 * Whether and how the current user may see another user's WeChat ids: state 0 none filled in,
 * 1 free (wxId holds them, comma-separated), 2 and 5 paid at price, 4 already paid.
 */
public class WeChatStateBean {
    private int state;
    private String wxId;
    private int price;

    public int getState() {
        return state;
    }

    public String getWxId() {
        return wxId;
    }

    public int getPrice() {
        return price;
    }
}
