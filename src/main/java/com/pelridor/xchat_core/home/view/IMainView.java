/*
 * Callback contract for the main screen. A presenter reports the recommended-room result and asks
 * the view to exit a room. Both new-user recommendation callbacks are optional and do nothing by
 * default.
 */
package com.pelridor.xchat_core.home.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.user.RecommendRoomBean;
import com.pelridor.xchat_core.user.bean.NewRecommendBean;

public interface IMainView extends BaseView {

    void onRecommendRoomSuccessView(RecommendRoomBean recommendRoomBean);

    /**
     * 新人推荐成功
     */
    default void onNewUserRecommendSuccessView(NewRecommendBean bean) {

    }

    /**
     * 新人推荐失败
     */
    default void onNewUserRecommendFailView(RedPacketInfoV2 infoV2) {

    }

    void exitRoom();
}
