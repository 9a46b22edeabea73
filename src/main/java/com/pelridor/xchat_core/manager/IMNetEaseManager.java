/*
 * A singleton turns each room-socket push into either a chat message or a RoomEvent. onRoomPush
 * builds a ChatRoomMessage from the push's custom and member objects. sendMessageReport routes go
 * to the message processor. Routes listed in EVENTS become RoomEvents with their type number, and
 * when the push carries roomInfo it replaces AvRoomDataManager's room. Events are posted to the
 * main thread, and each subscription lasts until its lifecycle owner is destroyed.
 */
package com.pelridor.xchat_core.manager;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.VideoAnchorIdleAttachment;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's messages and events, from what the room socket (ReUsedSocketManager) pushes: custom
 * messages ("sendMessageReport") go to the chat-room message flowable, member and room changes
 * become RoomEvents. Subscribers get both on the main thread.
 */
public class IMNetEaseManager {
    private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    /**
     * Maps a push route to the RoomEvent type it is published under; routes not listed here raise
     * no RoomEvent. kickoff shares type 2 with the event that noticeKickOutChatMember raises.
     */
    private static final Map<String, Integer> EVENTS = new HashMap<>();

    static {
        EVENTS.put("kickoff", 2);
        EVENTS.put("roomInfoUpdated", 10);
        EVENTS.put("managerAdd", 11);
        EVENTS.put("managerRemove", 12);
        EVENTS.put("memberIn", 34);
        EVENTS.put("memberExit", 35);
        EVENTS.put("roomClosed", 53);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final PublishProcessor<List<ChatRoomMessage>> messages = PublishProcessor.create();
    private final PublishSubject<RoomEvent> roomEvents = PublishSubject.create();

    public static IMNetEaseManager get() {
        return INSTANCE;
    }

    public Flowable<List<ChatRoomMessage>> getChatRoomMsgFlowable() {
        return messages;
    }

    /** Delivers room events to consumer until owner is destroyed. */
    public void subscribeChatRoomEventObservable(Consumer<RoomEvent> consumer, LifecycleOwner owner) {
        // The subscription starts at once, with no replay of past events. It lasts until
        // ON_DESTROY, so events still reach the consumer while owner is merely stopped.
        final Disposable disposable = roomEvents.subscribe(consumer);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose();
            }
        });
    }

    /** Posts the event to the room's subscribers on the main thread. */
    public void noticeRoomEvent(final RoomEvent event) {
        // Posting keeps onNext on the main thread whichever thread calls, and events arrive in the
        // order they were posted.
        handler.post(() -> roomEvents.onNext(event));
    }

    /** Puts account out of the room, telling why. */
    public void noticeKickOutChatMember(int code, String reason, String account) {
        // The socket room is left and the room state is cleared before the event is delivered, so
        // subscribers already see no current room.
        ReUsedSocketManager.get().exitRoom();
        AvRoomDataManager.get().release();
        noticeRoomEvent(new RoomEvent(2).setReason_msg(reason).setAccount(account));
    }

    /** A message the room socket pushed (main thread). */
    void onRoomPush(String route, JSONObject data) {
        ChatRoomMessage message = new ChatRoomMessage();
        message.setRoute(route);
        message.setAttachment(attachment(data.getJSONObject("custom")));
        JSONObject member = data.getJSONObject("member");
        // Gson fills the member from the JSON text, so keys must match IMChatRoomMember's field
        // names, such as online_num.
        if (member != null) message.setImChatRoomMember(gson.fromJson(member.toJSONString(), IMChatRoomMember.class));
        if ("sendMessageReport".equals(route)) {
            // Custom messages stop here and never become RoomEvents. One without a custom object
            // has a null attachment and is dropped.
            if (message.getAttachment() != null) messages.onNext(Collections.singletonList(message));
            return;
        }
        // memberIn first notifies onUserCome, and then also becomes a RoomEvent below.
        if ("memberIn".equals(route)) CoreManager.notifyClients(IAVRoomCoreClient.class, "onUserCome", message);
        Integer event = EVENTS.get(route);
        if (event == null) return;
        RoomInfo roomInfo = null;
        // Only a push that carries roomInfo replaces the stored room; otherwise the event's room
        // is null and the stored room is left alone.
        if (data.getJSONObject("roomInfo") != null) {
            roomInfo = gson.fromJson(data.getJSONObject("roomInfo").toJSONString(), RoomInfo.class);
            AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        }
        // account comes from the member object, so an event without a member has a null account. A
        // missing errmsg gives a null reason, and a missing showToast gives false.
        noticeRoomEvent(new RoomEvent(event).setChatRoomMessage(message).setRoomInfo(roomInfo)
                .setAccount(member == null ? null : member.getString("account")).setReason_msg(data.getString("errmsg"))
                .setShowToast(data.getBooleanValue("showToast")));
    }

    private static IMCustomAttachment attachment(JSONObject custom) {
        if (custom == null) return null;
        int first = custom.getIntValue("first");
        int second = custom.getIntValue("second");
        IMCustomAttachment attachment;
        // first selects the subclass: 1001 gives VideoAnchorIdleAttachment, 520 gives
        // HeartAttachment, and any other value, including a missing one read as 0, gives the plain
        // base, which keeps only first and second.
        if (first == 1001) {
            attachment = new VideoAnchorIdleAttachment(first, second);
        } else if (first == 520) {
            attachment = new HeartAttachment(first, second);
        } else {
            attachment = new IMCustomAttachment(first, second);
        }
        // Parsing runs after construction so that the subclass's parseData fills its fields; a
        // missing data object leaves them at their defaults.
        attachment.fromJson(custom.getJSONObject("data"));
        return attachment;
    }
}
