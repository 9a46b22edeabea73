package com.pelridor.xchat_core.home;

/**
 * A home banner: its picture and where a tap leads (skipType says how skipUri is opened).
 */
public class BannerInfo {
    private String bannerPic;
    private int skipType;
    private String skipUri;

    public String getBannerPic() {
        return bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }
}
