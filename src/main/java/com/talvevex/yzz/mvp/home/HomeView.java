package com.talvevex.yzz.mvp.home;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.home.view.HomeGiftRecord;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;

import java.util.List;

/**
 * Receives HomePresenter's home-screen results. Each load has its own success method and, except
 * for gift records, its own failure method.
 */
public interface HomeView extends BaseView {

    void showRecommendUsers(List<HomeRecommendUser> homeRecommendUsers);

    void onRecommendFail(String msg);

    void onBannerListRefreshed(List<BannerInfo> listNew);

    void onBannersLoaded(List<BannerInfo> listBanner);

    void hideRecommendBanner();

    void onBannerFail(String error);

    /**
     * The main screen selected the home tab.
     */
    void onMainTabSelected();

    void showTabs(List<TabInfo> tabInfos);

    /**
     * Takes the failure message of loadTabs; it is null when the response itself was null.
     */
    void onTabsFail(String error);

    void showGiftRecords(HomeGiftRecord info);

    void onChatRoomAttachments(List<PublicChatRoomAttachment> attachments);

    /**
     * Also receives the gift record failure message, which may be null.
     */
    void showToast(String msg);
}
