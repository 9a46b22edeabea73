/*
 * Callbacks a screen implements to receive the sign-up list as a PromotionDetailApplyBean, or an
 * error message when loading fails.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;

public interface IActApplyNumberView extends BaseView {

    void requestGetBaoListSuccessView(PromotionDetailApplyBean bean);

    void requestGetBaoListFailView(String msg);
}
