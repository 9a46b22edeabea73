/*
 * Callbacks that MePresenter uses to report hall, join and family results to the Me screen;
 * onNotInUnion is called with null when the user is in no hall.
 */
package com.talvevex.yzz.ui.me.mvp.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.union.bean.HallInfoBean;
import com.pelridor.xchat_core.union.bean.UnionListBean;

public interface MeView extends BaseView {
    void openHallDetails(HallInfoBean bean);

    void onNotInUnion(Object value);

    void showToast(String message);

    void onJoinFailed(String message);

    void onJoinSuccess(Object value);

    void onError(String message);

    void showFamilyEntry(UnionListBean.FamilyListBean bean);

    void hideFamilyEntry(String message);
}
