/*
 * Builds every server address by appending a fixed path to one static base held in JAVA_WEB_URL.
 * The base is chosen when the class loads and again on each init call. Every getter, including
 * those in the nested groups, joins the base at call time, so a string kept from before init still
 * holds the old host.
 */
package com.pelridor.xchat_core;

/**
 * Addresses of the app's server API. The base address is the product host, the test host after
 * init(1), or, when set, the system property yzz.api.base (no trailing "/").
 */
public class UriProvider {
    /**
     * Base used when the property is unset and init has not chosen the test host.
     */
    private static final String API_URL_PRODUCT = "https://api.app.example";
    /**
     * Base chosen by init(1) when the property is unset.
     */
    private static final String API_URL_DEBUG = "http://test.app.example";
    /**
     * Read both at class load and by init; when set, its value replaces either host.
     */
    public static final String BASE_URL_PROPERTY = "yzz.api.base";

    /**
     * Read once at class load; setting the property later has no effect until init runs, which is
     * the only other assignment to this field.
     */
    private static String JAVA_WEB_URL = System.getProperty(BASE_URL_PROPERTY, API_URL_PRODUCT);

    /** Same env values as WebUrl.init: 1 is the test host, anything else the product host. */
    public static void init(int env) {
        // The property wins over env whenever it is set, so with it set init(1) and init(0) give
        // the same base.
        JAVA_WEB_URL = System.getProperty(BASE_URL_PROPERTY, env == 1 ? API_URL_DEBUG : API_URL_PRODUCT);
    }

    private static String url(String path) {
        // Plain concatenation with no separator handling, so a base ending in "/" yields a double
        // slash before the path.
        return JAVA_WEB_URL + path;
    }

    public static String getUserInfo() {
        return url("/user/get");
    }

    public static String addBlackList() { return url("/user/blacklist/add"); }

    public static String reportUser() { return url("/user/report/save"); }

    public static String getWalletInfos() {
        return url("/purse/query");
    }

    public static String getWxWebApplyUrl() {
        return url("/charge/sand/apply");
    }

    public static String roomStatistics() {
        return url("/room/statistics");
    }

    public static String getRedPacket() {
        return url("/redpacket/get");
    }

    public static String getActivityQuery() {
        return url("/activity/query");
    }

    public static String getRedBagList() {
        return url("/redpacket/list");
    }

    public static String getRedWithdraw() {
        return url("/redpacket/withdraw");
    }

    public static String getRedWithdrawSec() {
        // Same resource as getRedWithdraw with a /v2 suffix; both remain available.
        return url("/redpacket/withdraw/v2");
    }

    public static String getRedDrawList() {
        return url("/redpacket/drawlist");
    }

    public static String getRoomInfo() {
        return url("/room/get");
    }

    public static String getSpeedMatchUsers() {
        return url("/match/userBall");
    }

    public static String getSpeedMatchCards() {
        return url("/match/cards");
    }

    public static String getFollowingList() {
        return url("/fans/following");
    }

    public static String getFansList() {
        return url("/fans/fanslist");
    }

    public static String getGuardList() {
        return url("/user/guards");
    }

    public static String getFriendsList() {
        return url("/fans/friends");
    }

    public static String getBlackList() {
        return url("/user/blacklist");
    }

    public static String getConfig() {
        return url("/client/config");
    }

    public static String getSMSCode() {
        // Posted by AuthCoreImpl.requestSMSCode with phone and type added to the default
        // parameters.
        return url("/acc/sms");
    }

    public static String checkSmsCode() {
        return url("/acc/sms/check");
    }

    public static String modifyPsw() {
        // Posted by AuthCoreImpl.requestResetPsw with phone, smsCode and newPwd.
        return url("/acc/pwd/reset");
    }

    public static String logout() {
        // Posted by AuthCoreImpl.logout with the uid and ticket it is clearing.
        return url("/acc/logout");
    }

    public static String updateUserInfo() {
        return url("/user/update");
    }

    public static String getGiftWall() {
        return url("/gift/wall");
    }

    public static String isLike() {
        return url("/fans/islike");
    }

    public static String praise() {
        return url("/fans/like");
    }

    public static String cancelPraise() {
        return url("/fans/cancel");
    }

    public static String getMyRoom() {
        return url("/room/mine");
    }

    public static String getUserRoom() {
        return url("/userroom/get");
    }

    public static String getAnchorPrice() {
        return url("/anchor/price");
    }

    public static String getMyHallInfo() {
        return url("/hall/mine");
    }

    public static String applyJoinHall() {
        return url("/hall/apply");
    }

    public static String getMyFamily() {
        return url("/family/mine");
    }

    public static String transfer() {
        return url("/purse/transfer");
    }

    public static String getChargeList() {
        return url("/charge/list");
    }

    public static String requestCharge() {
        return url("/charge/pingxx");
    }

    public static String requestIpaynowCharge() {
        return url("/charge/ipaynow");
    }

    public static String requestJoinPayCharge() {
        return url("/charge/joinpay");
    }

    public static String getJoinMissionList() {
        return url("/promotion/joined");
    }

    public static String getMyActionList() {
        return url("/promotion/mine");
    }

    /** The room socket (WebSocket) on the same host. */
    public static String getRoomSocket() {
        return url("/room/socket").replaceFirst("^http", "ws");
    }

    /**
     * Paths under /mh, joined to the same base at call time.
     */
    public static class MH {
        public static String getMHLabel() {
            return url("/mh/label");
        }

        public static String getHomeRecommendUser() {
            return url("/mh/home/recommend");
        }

        public static String gatherList() {
            return url("/mh/gather/list");
        }

        public static String getHomeChatmemberInfo() {
            return url("/mh/home/chatmember");
        }

        public static String postChatPermission() {
            return url("/mh/chat/permission");
        }

        public static String getHomeBanner() {
            return url("/mh/home/banner");
        }

        public static String getHomeTabs() {
            return url("/mh/home/tabs");
        }

        public static String getHomeGiftRecord() {
            return url("/mh/home/giftrecord");
        }

        /** Rooms of a tab: tabId -2 the followed users' rooms, -1 the hot rooms, else a server tab. */
        public static String getHomeRooms() {
            return url("/mh/home/rooms");
        }

        public static String searchUser() {
            return url("/mh/search");
        }
    }

    /**
     * Paths under /makefriend, built the same way.
     */
    public static class MakeFriend {
        public static String getFriendList() {
            return url("/makefriend/list");
        }

        public static String getRegionList() {
            return url("/makefriend/region/list");
        }

        public static String getLocalRegion() {
            return url("/makefriend/region/local");
        }
    }

    /**
     * Paths under /room/1v1, built the same way; only the final segments differ between these
     * getters.
     */
    public static class Room1V1 {
        public static String setCallingState() {
            return url("/room/1v1/calling");
        }

        public static String getAnchorExitQueue() {
            return url("/room/1v1/queue/exit");
        }

        public static String getCallResult() {
            return url("/room/1v1/call/result");
        }

        public static String getSelfAnchorInfo() {
            return url("/room/1v1/anchor/self");
        }

        public static String getLoopVideo() {
            return url("/room/1v1/loop");
        }

        public static String getInviteCall() {
            return url("/room/1v1/call/invite");
        }
    }

    /**
     * Two more getters joined to the same base at call time.
     */
    public static class ViewWeChat {
        public static String getWxCheckState() {
            return url("/wechat/check");
        }

        public static String getWx() {
            return url("/wechat/get");
        }
    }
}
