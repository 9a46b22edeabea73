package com.talvevex.yzz.presenter.find;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * The speed-match screens; only the video one invites, so the price callbacks default to nothing.
 */
public interface ISpeedMatchView extends BaseView {

    void showUserBall(List<UserInfo> userInfoList);

    void showUserBallError(String error);

    void showMatches(List<MicroMatch> matches);

    void showMatchError(String error);

    default void showPriceDialog(HomeAnchorPrice price) {
    }

    default void showPriceError(String error) {
    }
}
