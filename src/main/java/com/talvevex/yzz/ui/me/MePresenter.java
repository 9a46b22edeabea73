/*
 * Sends three requests for the Me screen, each signed with the current user's auth parameters, and
 * turns each reply into one MeView call. Every callback first checks getMvpView and drops the
 * result if the view has detached. Hall info ends in openHallDetails, onNotInUnion or onError.
 * Joining ends in onJoinSuccess or onJoinFailed. Family info ends in showFamilyEntry or
 * hideFamilyEntry, and a network error there also hides the entry.
 */
package com.talvevex.yzz.ui.me;

import com.talvevex.yzz.ui.me.mvp.view.MeView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.union.bean.HallInfoBean;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * The Me tab's hall and family requests.
 */
public class MePresenter extends BasePresenter<MeView> {

    /** The hall the current user belongs to; a success without data means none. */
    public void requestMyHallInfo() {
        ApiClient.getInstance().get(UriProvider.getMyHallInfo(), CoreManager.getCore(IAuthCore.class).authParams(), new ApiClient.Callback<ServiceResult<HallInfoBean>>() {
            @Override
            public void onResponse(ServiceResult<HallInfoBean> result) {
                if (getMvpView() == null) return;
                // Order matters: a failure goes to onError before the data is looked at, and only
                // a successful reply with null data counts as not being in a hall.
                if (!result.isSuccess()) getMvpView().onError(result.getMessage());
                else if (result.getData() == null) getMvpView().onNotInUnion(null);
                else getMvpView().openHallDetails(result.getData());
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().onError(e.getMessage());
            }
        });
    }

    public void applyJoinHall(String hallId) {
        // hallId is added to the map returned by authParams, and the request is sent as a POST.
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        params.put("hallId", hallId);
        ApiClient.getInstance().post(UriProvider.applyJoinHall(), params, new ApiClient.Callback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> result) {
                if (getMvpView() == null) return;
                // A rejected application reports the server message through onJoinFailed, while a
                // network error goes to the general onError.
                if (result.isSuccess()) getMvpView().onJoinSuccess(result.getData());
                else getMvpView().onJoinFailed(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().onError(e.getMessage());
            }
        });
    }

    /** The family the current user belongs to decides the anchor entry. */
    public void requestMyFamily() {
        ApiClient.getInstance().get(UriProvider.getMyFamily(), CoreManager.getCore(IAuthCore.class).authParams(), new ApiClient.Callback<ServiceResult<UnionListBean.FamilyListBean>>() {
            @Override
            public void onResponse(ServiceResult<UnionListBean.FamilyListBean> result) {
                if (getMvpView() == null) return;
                // Any unsuccessful reply hides the family entry and passes the server message
                // along.
                if (result.isSuccess()) getMvpView().showFamilyEntry(result.getData());
                else getMvpView().hideFamilyEntry(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().hideFamilyEntry(e.getMessage());
            }
        });
    }
}
