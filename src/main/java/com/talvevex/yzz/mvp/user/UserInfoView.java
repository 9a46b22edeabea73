/*
 * Every method has an empty default body, so a screen implements only the results it displays, and
 * a result it does not override is dropped silently. UserInfoPresenter pairs showRoomInfo with
 * showError and showAnchorPrice with showFailure.
 */
package com.talvevex.yzz.mvp.user;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.bean.BestFriendDTO;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_core.user.bean.HobbyListInfo;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;

import java.util.List;

/**
 * Results of a profile's requests; each screen overrides the ones it shows.
 */
public interface UserInfoView extends BaseView {
    default void showRoomInfo(RoomInfo room) {
    }

    default void showError(String error) {
    }

    default void showAnchorPrice(HomeAnchorPrice price) {
    }

    default void showFailure(String msg) {
    }

    default void showDressUps(List<DressUpBean> result) {
    }

    default void showOwnedDressUps(List<DressUpBean> result) {
    }

    default void showBestFriend(BestFriendDTO bestFriendDTO) {
    }

    default void showHobbies(List<HobbyListInfo> result) {
    }

    default void showTitle(String title, int code) {
    }

    default void showTip(String result) {
    }

    default void showNotice(String result) {
    }

    default void showHint(String msg) {
    }

    default void showMessage(String message) {
    }

    /**
     * Carries a success flag, an error message and a code in one call, unlike the split success
     * and failure methods above.
     */
    default void showStatus(boolean success, String errorMsg, int code) {
    }
}
