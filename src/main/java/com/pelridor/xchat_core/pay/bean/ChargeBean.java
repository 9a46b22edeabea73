package com.pelridor.xchat_core.pay.bean;

/**
 * A product that can be bought: blue diamonds or a membership; money in yuan.
 */
public class ChargeBean {
    private String chargeProdId;
    private String prodName;
    private int money;

    public String getChargeProdId() {
        return chargeProdId;
    }

    public String getProdName() {
        return prodName;
    }

    public int getMoney() {
        return money;
    }
}
