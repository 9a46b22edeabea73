/*
 * Both requests start from the current user's auth parameters, add the id they ask about, and
 * report back only while a view is attached. Room results go to showRoomInfo or showError and
 * price results to showAnchorPrice or showFailure, so a profile can tell the two failures apart.
 */
package com.talvevex.yzz.mvp.user;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Loads what a profile shows beside the user info: the user's room and the anchor's call prices.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    /** The room decides whether the invite row shows: no room, no invite. */
    public void loadUserData(UserInfo userInfo) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        // queryUid is the profile's owner, not the signed-in user; viewing uid 42 sends
        // "queryUid"="42".
        params.put("queryUid", String.valueOf(userInfo.getUid()));
        ApiClient.getInstance().get(UriProvider.getUserRoom(), params, new ApiClient.Callback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> result) {
                if (getMvpView() == null) return;
                if (result.isSuccess()) getMvpView().showRoomInfo(result.getData());
                else getMvpView().showError(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                // A network error and a server failure both reach showError; only the message
                // differs.
                if (getMvpView() != null) getMvpView().showError(e.getMessage());
            }
        });
    }

    public void requestAnchorPrice(String anchorUid) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        // The uid is sent exactly as the caller's string, with no conversion.
        params.put("anchorUid", anchorUid);
        ApiClient.getInstance().get(UriProvider.getAnchorPrice(), params, new ApiClient.Callback<ServiceResult<HomeAnchorPrice>>() {
            @Override
            public void onResponse(ServiceResult<HomeAnchorPrice> result) {
                if (getMvpView() == null) return;
                if (result.isSuccess()) getMvpView().showAnchorPrice(result.getData());
                else getMvpView().showFailure(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                // As on the room path, errors and server failures both reach showFailure.
                if (getMvpView() != null) getMvpView().showFailure(e.getMessage());
            }
        });
    }
}
