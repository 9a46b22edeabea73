/*
 * Passes list and price requests to LabelUserModel and routes each reply to one LabelUserView
 * method. A page of users goes to showUsers and a price to showPriceDialog; failures go to
 * showLoadFailure and showToast. Every callback checks getMvpView first, so the view hears of a
 * reply only if it is attached when the reply lands.
 */
package com.talvevex.yzz.ui.friends.presenter;

import com.talvevex.yzz.ui.friends.model.LabelUserModel;
import com.talvevex.yzz.ui.friends.view.LabelUserView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Loads a label's users page by page and the price of a user to call. Replies that arrive after
 * the view has gone are dropped.
 */
public class LabelUserPresenter extends BasePresenter<LabelUserView> {
    private final LabelUserModel model = new LabelUserModel();

    /**
     * All arguments go through as strings, pageNum included; the caller keeps track of paging.
     */
    public void requestGatherList(String typeId, String hobbyId, String regionCode, String gender, String pageNum) {
        model.requestGatherList(typeId, hobbyId, regionCode, gender, pageNum, new ApiClient.Callback<ServiceResult<List<HomeTagUser>>>() {
            @Override
            public void onResponse(ServiceResult<List<HomeTagUser>> response) {
                if (getMvpView() == null) {
                    return;
                }
                // A null reply and a reply not marked as success both count as failure.
                if (response != null && response.isSuccess()) {
                    getMvpView().showUsers(response.getData());
                } else {
                    // With a null reply the view gets a null message and has to handle it.
                    getMvpView().showLoadFailure(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // A network error reaches the same failure method as a failed reply, carrying
                    // the exception's message.
                    getMvpView().showLoadFailure(e.getMessage());
                }
            }
        });
    }

    public void requestAnchorPrice(String uid) {
        model.requestAnchorPrice(uid, new ApiClient.Callback<ServiceResult<HomeAnchorPrice>>() {
            @Override
            public void onResponse(ServiceResult<HomeAnchorPrice> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getMvpView().showPriceDialog(response.getData());
                } else {
                    // As with the list request, a null reply passes null to showToast.
                    getMvpView().showToast(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showToast(e.getMessage());
                }
            }
        });
    }
}
