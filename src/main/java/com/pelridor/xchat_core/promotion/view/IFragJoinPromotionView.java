/*
 * Callbacks that FragJoinPromotionPresenter drives: a success and fail pair for the joined mission
 * list and another for the user's own action list, with both successes carrying a
 * PromotionListBean.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

public interface IFragJoinPromotionView extends BaseView {
    void requestGetJoinMissionListSuccessView(PromotionListBean dataList);

    void requestGetJoinMissionListFailView(String msg);

    void requestGetMyActionListSuccessView(PromotionListBean dataList);

    void requestGetMyActionListFailView(String msg);
}
