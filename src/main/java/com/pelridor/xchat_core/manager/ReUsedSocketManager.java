package com.pelridor.xchat_core.manager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The room socket: one WebSocket to UriProvider.getRoomSocket() while the user is in a room.
 * Requests go out as {"id","route","req_data"}; the server answers each with the same id and
 * {"res_data":{"errno","errmsg","data"}} (errno 0 = done), and pushes room messages as
 * {"route","res_data"} without an id, which IMNetEaseManager turns into messages and events.
 * Callbacks run on the main thread.
 */
public class ReUsedSocketManager {
    private static final ReUsedSocketManager INSTANCE = new ReUsedSocketManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Map<Integer, IMProCallBack> pending = new HashMap<>();
    private int lastId;
    private WebSocket socket;

    public static ReUsedSocketManager get() {
        return INSTANCE;
    }

    /**
     * Opens the room's socket and enters it; once the server lets the user in, the room is
     * AvRoomDataManager's current room and RoomEvent 1 follows the callback.
     */
    public void enterRoom(final RoomInfo roomInfo, final IMProCallBack callBack) {
        close();
        socket = client.newWebSocket(new Request.Builder().url(UriProvider.getRoomSocket()).build(), new Listener());
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        JSONObject data = new JSONObject();
        data.put("roomId", roomInfo.getRoomId());
        data.put("uid", auth.getCurrentUid());
        data.put("ticket", auth.getTicket());
        send("enterChatRoom", data, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean reportBean) {
                if (reportBean.getReportData().errno == 0) {
                    AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                    IMNetEaseManager.get().noticeRoomEvent(new RoomEvent(1));
                } else {
                    close();
                }
                callBack.onSuccessPro(reportBean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                close();
                callBack.onError(errorCode, errorMsg);
            }
        });
    }

    /** Puts account on the mic at position (-1 is the owner's place) in room chatRoomId. */
    public void updateQueue(String chatRoomId, int position, long account, IMProCallBack callBack) {
        JSONObject data = new JSONObject();
        data.put("roomId", chatRoomId);
        data.put("position", position);
        data.put("uid", account);
        send("updateQueue", data, callBack);
    }

    /** Leaves the current room and closes the socket. */
    public void exitRoom() {
        if (socket == null) return;
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        JSONObject data = new JSONObject();
        data.put("roomId", room == null ? 0 : room.getRoomId());
        data.put("uid", CoreManager.getCore(IAuthCore.class).getCurrentUid());
        send("exitChatRoom", data, null);
        close();
    }

    private void send(String route, JSONObject data, IMProCallBack callBack) {
        if (socket == null) {
            if (callBack != null) callBack.onError(-1, "not in a room");
            return;
        }
        int id = ++lastId;
        if (callBack != null) pending.put(id, callBack);
        JSONObject frame = new JSONObject();
        frame.put("id", id);
        frame.put("route", route);
        frame.put("req_data", data);
        socket.send(frame.toJSONString());
    }

    private void close() {
        if (socket != null) socket.close(1000, null);
        socket = null;
        pending.clear();
    }

    private void onFrame(String text) {
        JSONObject frame = JSON.parseObject(text);
        Integer id = frame.getInteger("id");
        if (id == null) {
            IMNetEaseManager.get().onRoomPush(frame.getString("route"), frame.getJSONObject("res_data"));
            return;
        }
        IMProCallBack callBack = pending.remove(id);
        if (callBack != null) {
            String report = frame.getJSONObject("res_data").toJSONString();
            callBack.onSuccessPro(new IMReportBean(gson.fromJson(report, IMReportBean.ReportData.class)));
        }
    }

    /** The connection broke or the server closed it: pending requests fail, and a user in a room loses it (RoomEvent 31). */
    private void onLost(String reason) {
        socket = null;
        Map<Integer, IMProCallBack> failed = new HashMap<>(pending);
        pending.clear();
        for (IMProCallBack callBack : failed.values()) callBack.onError(-1, reason);
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) IMNetEaseManager.get().noticeRoomEvent(new RoomEvent(31));
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onMessage(final WebSocket webSocket, final String text) {
            handler.post(() -> {
                if (webSocket == socket) onFrame(text);
            });
        }

        @Override
        public void onClosing(final WebSocket webSocket, int code, final String reason) {
            webSocket.close(1000, null);
            handler.post(() -> {
                if (webSocket == socket) onLost(reason);
            });
        }

        @Override
        public void onFailure(final WebSocket webSocket, final Throwable t, okhttp3.Response response) {
            handler.post(() -> {
                if (webSocket == socket) onLost(t.getMessage());
            });
        }
    }
}
