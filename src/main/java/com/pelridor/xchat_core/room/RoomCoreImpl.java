/*
 * Fetches the signed-in user's room with a GET request built from IAuthCore's authParams plus the
 * type. It reports the outcome to IRoomCoreClient listeners by method name through notifyClients.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class RoomCoreImpl extends BaseCore implements IRoomCore {

    /** The signed-in user's room of the given type. */
    @Override
    public void requestMyRoomInfo(int type) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = auth.authParams();
        params.put("type", String.valueOf(type));
        ApiClient.getInstance().get(UriProvider.getMyRoom(), params, new ApiClient.Callback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                if (response != null && response.isSuccess()) {
                    // A successful reply passes its data on as is, so listeners may receive a null
                    // room.
                    notifyClients(IRoomCoreClient.class, "onRequestMyRoomInfo", response.getData());
                } else {
                    // The failure message is the server's message, or an empty string when no
                    // reply came. An exception passes its own message, which may be null.
                    notifyClients(IRoomCoreClient.class, "onRequestMyRoomInfoFail", response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IRoomCoreClient.class, "onRequestMyRoomInfoFail", e.getMessage());
            }
        });
    }
}
