/*
 * Callbacks for a detail screen, arranged as five success and fail pairs: action detail, comment
 * list, sign-up list, posting a sign-up and posting a comment. Each fail method takes a message
 * string, while the two posting successes pass an untyped Object.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailBean;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailCommentBean;

public interface IActPromotionDetailView extends BaseView {

    void requestGetActionDetailSuccessView(PromotionDetailBean bean);

    void requestGetActionDetailFailView(String msg);

    void requestGetCommentListSuccessView(PromotionDetailCommentBean bean);

    void requestGetCommentListFailView(String msg);

    void requestGetBaoListSuccessView(PromotionDetailApplyBean bean);

    void requestGetBaoListFailView(String msg);

    void requestPostBaomingSuccessView(Object o);

    void requestPostBaomingFailView(String msg);

    void requestPostAddCommentSuccessView(Object o);

    void requestPostAddCommentFailView(String msg);
}
