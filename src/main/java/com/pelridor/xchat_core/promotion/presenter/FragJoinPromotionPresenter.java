/*
 * Asks the model for two promotion lists for a user id and hands each result to the attached view:
 * the joined mission list and the user's own action list. Both methods follow the same path. A
 * network error or a response whose isSuccess is false becomes a fail call on the view, and a
 * successful response becomes a success call carrying getData. Every view call is guarded by a
 * getMvpView null check, so a result that arrives after the view is detached is dropped.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_core.promotion.model.FragJoinPromotionModel;
import com.pelridor.xchat_core.promotion.view.IFragJoinPromotionView;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class FragJoinPromotionPresenter extends BasePresenter<IFragJoinPromotionView> {

    /**
     * One model instance per presenter serves both requests.
     */
    private FragJoinPromotionModel model = new FragJoinPromotionModel();

    public void getJoinMissionList(String uid) {
        model.getJoinMissionList(uid, new ApiClient.Callback<ServiceResult<PromotionListBean>>() {
            @Override
            public void onError(Exception e) {
                // The callback runs later, so the view is looked up again here rather than
                // captured when the request started.
                if (getMvpView() != null) {
                    getMvpView().requestGetJoinMissionListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<PromotionListBean> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestGetJoinMissionListSuccessView(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        // The fail message is read from the response object, so when the response
                        // itself is null no view method is called.
                        if (response != null) {
                            getMvpView().requestGetJoinMissionListFailView(response.getMessage());
                        }
                    }
                }
            }
        });
    }

    public void getMyActionList(String uid) {
        // Same flow as getJoinMissionList, but it reports to the my-action-list pair of view
        // methods.
        model.getMyActionList(uid, new ApiClient.Callback<ServiceResult<PromotionListBean>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().requestGetMyActionListFailView(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<PromotionListBean> response) {
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().requestGetMyActionListSuccessView(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        if (response != null) {
                            getMvpView().requestGetMyActionListFailView(response.getMessage());
                        }
                    }
                }
            }
        });
    }
}
