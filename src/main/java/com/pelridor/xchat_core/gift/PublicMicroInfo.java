/*
 * Data holder for a screen-wide broadcast payload that Gson fills. The JSON keys "ornList" and
 * "floatList" fill the two lists, and callers read them through the getters. Gson leaves a list
 * null when its key is missing from the JSON.
 */
package com.pelridor.xchat_core.gift;

import com.google.gson.annotations.SerializedName;
import com.pelridor.xchat_core.bean.MicroFloatBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>  飘屏消息
 */
public class PublicMicroInfo implements Serializable {
    /**
     * Filled from the JSON key "ornList", not from the field name.
     */
    @SerializedName("ornList")
    private List<MagicGiftInfo> magicGiftInfos;


    /**
     * 飘屏消息
     */
    @SerializedName("floatList")
    private List<MicroFloatBean> microFloatBeanList;

    public List<MagicGiftInfo> getMagicGiftInfos() {
        return magicGiftInfos;
    }

    public void setMagicGiftInfos(List<MagicGiftInfo> magicGiftInfos) {
        this.magicGiftInfos = magicGiftInfos;
    }

    public List<MicroFloatBean> getMicroFloatBeanList() {
        return microFloatBeanList;
    }

    public void setMicroFloatBeanList(List<MicroFloatBean> microFloatBeanList) {
        this.microFloatBeanList = microFloatBeanList;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString. A list that was never set prints as null.
        return "PublicMicroInfo{" +
                "magicGiftInfos=" + magicGiftInfos +
                ", microFloatBeanList=" + microFloatBeanList +
                '}';
    }
}
