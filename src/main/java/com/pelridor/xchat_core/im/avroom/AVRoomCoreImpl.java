/*
 * Fetches a room owner's user info and broadcasts the outcome to IAVRoomCoreClient listeners by
 * method name. The request takes the signed-in account's auth parameters, so IAuthCore must be
 * registered before it runs.
 */
package com.pelridor.xchat_core.im.avroom;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class AVRoomCoreImpl extends BaseCore implements IAVRoomCore {

    @Override
    public void requestRoomOwnerInfo(String uid) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = auth.authParams();
        // uid and ticket identify the caller; queryUid names the user to look up.
        params.put("queryUid", uid);
        ApiClient.getInstance().get(UriProvider.getUserInfo(), params, new ApiClient.Callback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                // A null response and a non-success result both end in onRequestRoomOwnerInfoFail.
                // For a null response the message is empty, so nothing is dereferenced.
                if (response != null && response.isSuccess()) {
                    notifyClients(IAVRoomCoreClient.class, "onRequestRoomOwnerInfo", response.getData());
                } else {
                    notifyClients(IAVRoomCoreClient.class, "onRequestRoomOwnerInfoFail", response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAVRoomCoreClient.class, "onRequestRoomOwnerInfoFail", e.getMessage());
            }
        });
    }
}
