/*
 * Callbacks for receiving the promotion type list as a CreatePromotionTypeItemBean, or an error
 * message when the request fails.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;

public interface IFragPromotionFragView extends BaseView {

    void requestGetTypeListSuccessView(CreatePromotionTypeItemBean itemList);

    void requestGetTypeListFailView(String msg);

}
