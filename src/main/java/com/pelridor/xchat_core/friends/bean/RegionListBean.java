/*
 * The payload of onRegionListSucceed. all holds one AllBean per initial letter, each with its
 * cities. hotList holds the hot cities directly. Both lists use CommonBean for a city: a numeric
 * code and a display name.
 */
package com.pelridor.xchat_core.friends.bean;

import java.util.List;

/**
 * Every city grouped under its initial letter, plus the hot cities.
 */
public class RegionListBean {
    private List<AllBean> all;
    private List<CommonBean> hotList;

    public List<AllBean> getAll() {
        return all;
    }

    public List<CommonBean> getHotList() {
        return hotList;
    }

    public static class AllBean {
        private List<CommonBean> cityList;

        public List<CommonBean> getCityList() {
            return cityList;
        }
    }

    public static class CommonBean {
        private int cityCode;
        private String cityName;

        public int getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
