/*
 * Each callback that touches the view looks it up first and does nothing when it is gone, so
 * answers arriving after the view detaches are dropped. Entry results branch first on the room
 * socket reply's errno and then on whether the user owns the room. Room state is read from
 * AvRoomDataManager, which ReUsedSocketManager fills once entry succeeds. Leaving tears down the
 * call engine, the socket and the room data before telling the view.
 */
package com.pelridor.xchat_core.room.presenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.view.IVideoRoomView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;

import java.util.List;
import java.util.Map;

/**
 * The video room's steps: fetch the room, enter it through the room socket (the owner goes straight
 * on the call engine, a caller first invites the owner), the room's activities, and leaving.
 */
public class VideoRoomPresenter extends BasePresenter<IVideoRoomView> {

    /** The room socket's answer when the owner has blacklisted the user. */
    private static final int IN_BLACK_LIST = 1500;

    private static long currentUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    /**
     * A failed or missing reply reports the server message (null when there is no reply). A
     * successful reply with no room data is treated as a finished room.
     */
    public void requestRoomInfoFromService(String roomUid) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("roomUid", roomUid);
        params.put("uid", String.valueOf(currentUid()));
        ApiClient.getInstance().get(UriProvider.getRoomInfo(), params, new ApiClient.Callback<ServiceResult<RoomInfo>>() {
            @Override
            public void onResponse(ServiceResult<RoomInfo> response) {
                IVideoRoomView view = getMvpView();
                if (view == null) return;
                if (response == null || !response.isSuccess()) {
                    view.requestRoomInfoFailView(response == null ? null : response.getMessage());
                } else if (response.getData() == null) {
                    view.showFinishRoomView();
                } else {
                    view.requestRoomInfoSuccessView(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().requestRoomInfoFailView(e.getMessage());
            }
        });
    }

    public void enterRoom(RoomInfo roomInfo, String type) {
        ReUsedSocketManager.get().enterRoom(roomInfo, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean reportBean) {
                IVideoRoomView view = getMvpView();
                if (view == null) return;
                IMReportBean.ReportData data = reportBean.getReportData();
                // Checked before the general errno test because 1500 is also nonzero. For example,
                // errno 1500 shows the blacklist view, while errno 2 goes to enterRoomFail.
                if (data.errno == IN_BLACK_LIST) {
                    view.showBlackEnterRoomView();
                } else if (data.errno != 0) {
                    view.enterRoomFail(data.errno, data.errmsg);
                } else if (AvRoomDataManager.get().isRoomOwner()) {
                    initRtcEngine();
                } else if (callerMicTaken(data.data)) {
                    view.existsUserBy0Mic();
                } else {
                    view.userInvite();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // ReUsedSocketManager has already closed the socket before this error arrives, so
                // only the view needs telling.
                if (getMvpView() != null) getMvpView().enterRoomFail(errorCode, errorMsg);
            }
        });
    }

    /** Whether someone other than the user holds mic 0 in the entered room's queue. */
    private static boolean callerMicTaken(JsonElement room) {
        // Expects data shaped like {"queue":{"0":uid}}. A missing room, a non-object value, an
        // absent queue or an empty mic 0 all count as free. Example: queue {"0":42} gives true for
        // current uid 7 and false for uid 42.
        if (room == null || !room.isJsonObject()) return false;
        JsonObject queue = room.getAsJsonObject().getAsJsonObject("queue");
        JsonElement holder = queue == null ? null : queue.get("0");
        return holder != null && holder.getAsLong() != currentUid();
    }

    /** Joins the room's channel on the call engine; the room is then entered. */
    public void initRtcEngine() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room, nothing joins and the view is not told of success.
        if (roomInfo == null) return;
        // The room id serves as the channel id, joined with the signed-in uid.
        RtcEngineManager.get().joinChannel(roomInfo.getRoomId(), currentUid());
        if (getMvpView() != null) getMvpView().enterRoomSuccess();
    }

    public void getActivityQuery() {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(currentUid()));
        ApiClient.getInstance().get(UriProvider.getActivityQuery(), params, new ApiClient.Callback<ServiceResult<List<ActionDialogInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<ActionDialogInfo>> response) {
                // Only a successful reply with a non-null list reaches the view. Failed replies
                // and request errors are both ignored.
                if (getMvpView() != null && response != null && response.isSuccess() && response.getData() != null) {
                    getMvpView().onGetActionDialog(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void exitRoom() {
        // Read before release() so the view still receives the room that was left.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        RtcEngineManager.get().leaveChannel();
        // ReUsedSocketManager.exitRoom reads the current room from AvRoomDataManager to send its
        // id (0 when there is none), so it must run before release().
        ReUsedSocketManager.get().exitRoom();
        AvRoomDataManager.get().release();
        if (getMvpView() != null) getMvpView().exitRoom(roomInfo);
    }
}
