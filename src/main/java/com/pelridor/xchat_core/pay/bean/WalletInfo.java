package com.pelridor.xchat_core.pay.bean;

/**
 * The user's wallet; goldNum is the blue-diamond balance, null when the server sends none.
 */
public class WalletInfo {
    private Double goldNum;

    public Double getGoldNum() {
        return goldNum;
    }
}
