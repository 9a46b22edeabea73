/*
 * Loads the wallet balance and posts diamond transfers to another user, both with the current
 * user's auth parameters, and reports to the attached GiroView. A null view on any callback means
 * none is attached, and the result is dropped.
 */
package com.talvevex.yzz.ui.other.grio.presenter;

import com.talvevex.yzz.ui.other.grio.view.GiroView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Transfers blue diamonds from the current user to another.
 */
public class GiroPresenter extends BasePresenter<GiroView> {

    /** @param refresh true asks for the balance as it is now, past any cache */
    public void loadWalletInfo(boolean refresh) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        // With refresh, a Cache-Control entry of no-cache is added to the request parameters;
        // without it, only the auth parameters are sent.
        if (refresh) params.put("Cache-Control", "no-cache");
        ApiClient.getInstance().get(UriProvider.getWalletInfos(), params, new ApiClient.Callback<ServiceResult<WalletInfo>>() {
            @Override
            public void onResponse(ServiceResult<WalletInfo> result) {
                if (getMvpView() == null) return;
                if (result.isSuccess()) getMvpView().onWalletInfo(result.getData());
                else getMvpView().showError(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().showError(e.getMessage());
            }
        });
    }

    /**
     * goldNum and receiverUid go to the server as the given strings, named goldNum and recvUid; no
     * amount or balance check happens here.
     */
    public void transfer(String goldNum, String receiverUid) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        params.put("goldNum", goldNum);
        params.put("recvUid", receiverUid);
        ApiClient.getInstance().post(UriProvider.transfer(), params, new ApiClient.Callback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> result) {
                if (getMvpView() == null) return;
                // A success passes the response data as it is. A refused transfer goes to
                // showMessage, while a network failure goes to showError, so the view can treat
                // them apart.
                if (result.isSuccess()) getMvpView().onTransferSuccess(result.getData());
                else getMvpView().showMessage(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().showError(e.getMessage());
            }
        });
    }
}
