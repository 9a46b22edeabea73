/*
 * Callbacks for a create screen: one success and fail pair for loading the type list, and another
 * for adding an action, whose success carries no data.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;

public interface IActCreatePromotionView extends BaseView {

    void requestGetTypeListSuccessView(CreatePromotionTypeItemBean itemList);

    void requestGetTypeListFailView(String msg);

    void requestAddActionSuccessView();

    void requestAddActionFailView(String msg);
}
