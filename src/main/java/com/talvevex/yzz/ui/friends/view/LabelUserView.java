/*
 * The screen side of LabelUserPresenter. It has one method for a page of users, one for a failed
 * load, one to show a user's price and one for a toast.
 */
package com.talvevex.yzz.ui.friends.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_core.user.bean.HomeTagUser;

import java.util.List;

public interface LabelUserView extends BaseView {

    void showUsers(List<HomeTagUser> list);

    void showLoadFailure(String error);

    void showPriceDialog(HomeAnchorPrice anchorPrice);

    void showToast(String msg);
}
