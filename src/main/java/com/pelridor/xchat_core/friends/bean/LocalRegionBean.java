package com.pelridor.xchat_core.friends.bean;

/**
 * The region the server locates the current user in.
 */
public class LocalRegionBean {
    private int cityCode;

    public int getCityCode() {
        return cityCode;
    }
}
