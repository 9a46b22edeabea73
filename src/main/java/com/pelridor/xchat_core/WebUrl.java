/*
 * Turns a chosen environment into a base web address and hands out full page URLs by appending
 * fixed paths to it. init must run first, because every getter reads the static H5_URL that init
 * sets. The getters differ only in their path and in whether they join with StringBuilder or
 * String.concat. USER_AGENT and the two HOME_RECOMMEND constants are fixed strings that do not
 * depend on init.
 */
package com.pelridor.xchat_core;

public class WebUrl {
    /**
     * Neither base address ends with a slash, because each path appended below starts with "/".
     */
    private static final String H5_URL_PRODUCT = "https://api.webapp.example";
    private static final String H5_URL_DEBUG = "http://test.webapp.example";
    /**
     * Null until init runs. While it is null, the StringBuilder getters return text starting with
     * "null", and the concat getters throw NullPointerException because they call a method on the
     * null field.
     */
    private static String H5_URL;
    public static final String USER_AGENT = "voiceAppAndroid";
    /**
     * Complete image addresses used as they are. Unlike the similarly named getters below, they do
     * not change with init.
     */
    public static final String HOME_RECOMMEND_GREEN_CONVERTION="http://stat.imgcdn.example/bg_green_convention.png";
    public static final String HOME_RECOMMEND_PLACEHOLDER="http://stat.imgcdn.example/bg_seat_placeholder.png";

    /**
     * 1 picks the debug base; 2 and every other value, including 0 or negatives, pick the product
     * base. Calling init again replaces the base for all later getter calls, while strings already
     * returned keep the old base.
     */
    public static void init(int env) {
        switch (env) {
            case 1:
                H5_URL = H5_URL_DEBUG;
                break;
            case 2:
                H5_URL = H5_URL_PRODUCT;
                break;
            default:
                H5_URL = H5_URL_PRODUCT;
                break;
        }
    }

    /**
     * For example, after init(1) this returns the debug base followed by
     * /front/payJump/index.html.
     */
    public static String getAliSandChargeUrl() {
        return new StringBuilder().append(H5_URL).append("/front/payJump/index.html").toString();
    }

    public static String getRecommendGreenConvertionUrl(){
        return new StringBuilder().append(H5_URL).append("/front/greenConvention/index.html").toString();
    }

    public static String getHomeRecommendPlaceholderUrl(){
        return new StringBuilder().append(H5_URL).append("/front/hotroom/index.html").toString();
    }

    /**
     * Gives the same kind of result as the StringBuilder getters when H5_URL is set, and differs
     * only while it is null (see the field).
     */
    public final static String getWithdrawalGuide() {
        return H5_URL.concat("/front/withdrawal/guide.html");
    }

    public final static String getActivitySignIn() {
        return H5_URL.concat("/front/activitySignIn/index.html");
    }

    public static String getUserAgreement() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/agreement/agreement.html").toString();
    }

    public static String getBestFriendMall() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/privateShop/index.html")
                .toString();
    }

    public static String getBestFriendRule() {
        return new StringBuilder().append(H5_URL)
                .append("/front/friendShip/index.html").toString();
    }

    public static String jumpDynamicGift(){
        return new StringBuilder().append(H5_URL)
                .append("/front/dynamicGift/index.html").toString();
    }

    public static String getVerifiedRealName() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/real_name/index.html")
                .toString();
    }


    public static String getShareDownload() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/download/download.html")
                .toString();
    }


    /**
     * Returns an image path rather than a page, under /home instead of /front.
     */
    public static String getShareDefaultLogo() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/home/images/logo.png")
                .toString();
    }


    public static String getLucky() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/luck_issue/index.html")
                .toString();
    }

    public static String getPk() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/mbpk/index.html")
                .toString();
    }

    public static String getHelp() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/roomquestion/roomquestion.html")
                .toString();
    }


    public static String getTeenagerModelUrl() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/teenager/index.html")
                .toString();
    }


    public static String getMyLevel() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/front/level/index.html")
                .toString();
    }


    /**
     * Sits under /mall, outside the /front tree that most pages here use.
     */
    public static String getMarketUrl() {
        return new StringBuilder()
                .append(H5_URL)
                .append("/mall/index.html")
                .toString();
    }

    public static String getMyInvite() {
        return new StringBuilder()
                .append(H5_URL).append("/front/inviteAward/index.html")
                .toString();
    }

    /**
     * Builds the same address as getWithdrawRules further down.
     */
    public static String getWitthDraw() {
        return new StringBuilder()
                .append(H5_URL).append("/modules/guide/withdraw.html")
                .toString();
    }

    public static String getLuckyRuleUrl() {
        return H5_URL.concat("/front/giftBox/index.html");
    }

    public final static String getWithdrawRules() {
        return H5_URL.concat("/modules/guide/withdraw.html");
    }

    public final static String getKefuH5() {
        return H5_URL.concat("/front/customer/index.html");
    }

    /**
     * Points to index2.html in the same customer folder that getKefuH5 uses.
     */
    public final static String getWxCustomerService() {
        return H5_URL.concat("/front/customer/index2.html");
    }

    public final static String getApplyForAnchor() {
        return H5_URL.concat("/front/applyForAnchor/applyForAnchor.html");
    }

    public final static String getRuleuser_MH() {
        return H5_URL.concat("/front/rule/ruleuser.html");
    }

    public final static String getRuleanchor_MH() {
        return H5_URL.concat("/front/rule/ruleanchor.html");
    }

    public final static String getRuleassociation_MH() {
        return H5_URL.concat("/front/rule/ruleassociation.html");
    }

    public final static String getUserPolicy_MH() {
        return H5_URL.concat("/front/rule/ruleprivacy.html");
    }


    public final static String getRuleuse_MH() {
        return H5_URL.concat("/front/rule/ruleuse.html");
    }

    public final static String getImportantReminder_MH() {
        return H5_URL.concat("/front/logout/importantReminder.html");
    }

    public final static String getLogoutAcount_MH() {
        return H5_URL.concat("/front/logout/logoutAccount.html");
    }

    public final static String getRank_MH() {
        return H5_URL.concat("/front/rankingList/index.html");
    }

    public final static String getBillingDetails_MH() {
        return H5_URL.concat("/front/billingDetails/index.html");
    }

    public final static String getBlueDiamondDetails_MH() {
        return H5_URL.concat("/front/blueDiamondDetails/index.html");
    }

    public final static String getFeedback_MH() {
        return H5_URL.concat("/front/feedback/index.html");
    }

    public final static String getPrivacySetting_MH() {
        return H5_URL.concat("/front/privacySetting/index.html");
    }

    public final static String getBusinessCooperationg_MH() {
        return H5_URL.concat("/front/businessCooperation/index.html");
    }

    public final static String getInviteRewards_MH() {
        return H5_URL.concat("/front/InviteRewards/index.html");
    }

    public final static String getLevelOfWealth_MH() {
        return H5_URL.concat("/front/levelOfWealth/index.html");
    }

    public final static String getTheHostLevel_MH() {
        return H5_URL.concat("/front/theHostLevel/index.html");
    }

    public final static String getRuleFace_MH() {
        return H5_URL.concat("/front/rule/face.html");
    }

    /**
     * After init(2), or after init with any value other than 1, this returns the product base
     * followed by /front/report/index.html.
     */
    public final static String getReport() {
        return H5_URL.concat("/front/report/index.html");
    }
}
