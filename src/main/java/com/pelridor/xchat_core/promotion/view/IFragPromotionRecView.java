/*
 * Callbacks for an action list delivered as already unwrapped MissionListDTO items rather than a
 * whole PromotionListBean, or an error message on failure.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

import java.util.List;

public interface IFragPromotionRecView extends BaseView {
    void requestActionListSuccessView(List<PromotionListBean.MissionListDTO> dataList);

    void requestActionListFailView(String msg);
}
