/*
 * Drives the video room screen under Robolectric against a test backend and its room socket, with
 * the test acting as the other party of each call. Helpers send backend requests directly: they
 * invite, poll for a waiting call, send call results and move gold. Other helpers open a room
 * socket for the second party and turn a starter call into a set-up VideoRoomActivity after
 * granting camera and microphone. Time moves only through the main looper's idleFor, so polling
 * and minute billing advance when later runs. Tests that check a charge move the gold back at
 * their end.
 */
package com.talvevex.yzz;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.yzz.room.VideoRoomActivity;
import com.talvevex.yzz.room.avroom.fragment.AudioRoomFragment;
import com.talvevex.yzz.ui.MainActivity;
import com.talvevex.yzz.ui.home.activity.ArrearsDialogActivity;
import com.talvevex.yzz.ui.home.activity.CallDialogActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The video room as caller and as anchor, minute billing, and the incoming-call polling. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest extends AppTest {

    /** Signs the running app in as uid (the sign-in stand-in reads the settings when created); later tests keep theirs. */
    private static void asUser(long uid) {
        // Saves the current uid so it can be put back once the auth core has been rebuilt.
        long before = Long.getLong("yzz.uid");
        signIn(uid);
        // The new core is created while uid is signed in, so it takes uid. The earlier sign-in is
        // restored right after, so only the registered core carries the switch.
        CoreManager.registerCore(IAuthCore.class, new AuthCoreImpl());
        signIn(before);
    }

    /** A request of the second party sent by hand. */
    private static JsonObject call(String path, Object... kv) {
        Map<String, String> params = new HashMap<>();
        // kv alternates keys and values: each key sits at an even index and its value, made a
        // string by String.valueOf, at the next. For example ("uid", 2001, "type", 0) gives
        // {uid=2001, type=0}. A repeated key keeps its last value, and an odd-length kv throws at
        // kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) params.put((String) kv[i], String.valueOf(kv[i + 1]));
        return server.backend().call(path, params);
    }

    /** The caller invites the anchor by hand; the call's id. */
    private static long invite(long caller, long anchor) {
        // Sends inviteId equal to the caller, type 1 and fastMatch 0, then reads data.callId from
        // the reply.
        return call("room/1v1/call/invite", "uid", caller, "anchorId", anchor, "inviteId", caller, "type", 1, "fastMatch", 0)
                .getAsJsonObject("data").get("callId").getAsLong();
    }

    /** The id of the call waiting for uid's answer, 0 when none. */
    private static long pendingCall(long uid) {
        JsonElement data = call("room/1v1/loop", "uid", uid).get("data");
        // A missing data field and a JSON null both count as no waiting call, which is why tests
        // can compare the result against 0 and > 0.
        return data == null || data.isJsonNull() ? 0 : data.getAsJsonObject().get("callId").getAsLong();
    }

    /** A second party in a room, through its own room socket; the frames it receives are added to frames. */
    private static WebSocket enter(long uid, long roomId, List<String> frames) {
        // Each socket gets its own OkHttpClient. onMessage runs on OkHttp's thread and appends
        // every text frame, so a list read from the test thread should be a CopyOnWriteArrayList,
        // as the incoming-call test passes.
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url(server.socketUrl()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
        // The enter frame is built by string concatenation with the backend's ticket for uid. The
        // test that needs the party inside waits for its first frame before going on.
        socket.send("{\"id\":1,\"route\":\"enterChatRoom\",\"req_data\":{\"roomId\":" + roomId + ",\"uid\":" + uid
                + ",\"ticket\":\"" + server.backend().ticket(uid) + "\"}}");
        return socket;
    }

    /** The call dialog that the running MainActivity's next poll opens. */
    private static CallDialogActivity polledDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // Advances the main looper five seconds so a poll due in that time can run. Then it waits
        // on peekNextStartedActivity, which leaves the intent queued, until the next start is the
        // call dialog.
        later(Duration.ofSeconds(5));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && CallDialogActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        // getNextStartedActivity consumes the intent, so the next check of started activities sees
        // only later starts.
        return Robolectric.buildActivity(CallDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The anchor and invitee that the last call result sent. */
    private static String lastResultParties() {
        Map<String, String> sent = server.backend().lastParams("room/1v1/call/result");
        // Gives "anchor/invitee", e.g. "2001/1001", the form the incoming-call test asserts.
        return sent.get("anchorId") + "/" + sent.get("inviteId");
    }

    /** Runs the room's starter from a screen as its callers do (the user grants camera and microphone): its intent. */
    private static Intent intentOf(Consumer<Activity> start) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the starter runs on a blank host Activity. The returned
        // intent is consumed from the started-activity queue.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        start.accept(Robolectric.setupActivity(Activity.class));
        return shadowOf(app).getNextStartedActivity();
    }

    private static VideoRoomActivity open(Consumer<Activity> start) {
        // setup takes the room through create, start and resume before it is returned.
        return Robolectric.buildActivity(VideoRoomActivity.class, intentOf(start)).setup().get();
    }

    /** A tap of the user: on a button that is shown. */
    private static void tap(View button) {
        // isShown needs the view and all its ancestors visible and attached, so tapping a hidden
        // button fails the test instead of clicking it.
        assertTrue(button.isShown());
        button.performClick();
    }

    private static void later(Duration duration) {
        // Only the main looper's clock moves. For example, later(1 minute) in the billing test is
        // what brings the next minute's charge.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void toast(String text) {
        // Matches only the latest toast, so an earlier toast with the same text also satisfies the
        // wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The room's password dialog, once shown. */
    private static android.app.Dialog pwd(VideoRoomActivity room) {
        // Looks up the fragment tagged pwdDialog and returns its Dialog; tests then click button1
        // to confirm and button2 to cancel.
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("pwdDialog") != null);
        return ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("pwdDialog")).getDialog();
    }

    private static AlertDialog dialog(String message) {
        // The message is compared through String.valueOf because getMessage returns a
        // CharSequence.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void callerWaitsIsAnsweredIsBilledAndLeavesOnHangUp() {
        // The answer charges the first minute at once, so 1001's balance drops by exactly the 20
        // per minute shown on screen without any later.
        long gold = server.backend().gold(1001);
        VideoRoomActivity room = open(host -> VideoRoomActivity.start(host, 2001, 1001, 2));
        View content = room.findViewById(android.R.id.content);
        waitFor(() -> texts(content).contains("等待对方接受邀请…"));
        assertTrue(texts(content).toString(), texts(content).containsAll(asList("小美", "视频通话  20蓝钻/分钟")));
        long callId = pendingCall(2001);
        // In these tests type 0 answers a call and type 1 ends it.
        call("room/1v1/call/result", "uid", 2001, "callId", callId, "type", 0);
        waitFor(() -> texts(content).contains("与 2001 视频通话中"));
        waitFor(() -> server.backend().gold(1001) == gold - 20);
        // No low-balance dialog appears here because the balance still covers further minutes.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        call("room/1v1/call/result", "uid", 2001, "callId", callId, "type", 1);
        waitFor(room::isFinishing);
        assertEquals("对方已挂断", ShadowToast.getTextOfLatestToast());
        call("purse/transfer", "uid", 2001, "recvUid", 1001, "goldNum", 20);
    }

    @Test
    public void minuteBillingWarnsAt2106AndEndsTheCallAt2103() {
        // Worked numbers: with 30 gold the answer charges 20 and leaves 10, below the next
        // minute's 20, so the warning shows. After one more minute 10 still cannot pay, so the
        // call ends with no charge, the balance stays 10 and the arrears screen starts.
        long spare = server.backend().gold(1002) - 30; // the call runs on 30 gold: 20 a minute, 2106 under 5 minutes
        // When the balance is already 30 or less, nothing is moved off.
        if (spare > 0) call("purse/transfer", "uid", 1002, "recvUid", 2001, "goldNum", spare);
        asUser(1002);
        VideoRoomActivity room = open(host -> VideoRoomActivity.start(host, 2001, 1002, 2));
        waitFor(() -> texts(room.findViewById(android.R.id.content)).contains("等待对方接受邀请…"));
        call("room/1v1/call/result", "uid", 2001, "callId", pendingCall(2001), "type", 0);
        dialog("你的蓝钻即将不足，请提前充值");
        assertEquals(10, server.backend().gold(1002));
        later(Duration.ofMinutes(1));
        waitFor(room::isFinishing);
        assertEquals(ArrearsDialogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, server.backend().gold(1002));
        // Returns the 20 spent plus what was moved off; Math.max keeps a negative spare from being
        // taken back.
        call("purse/transfer", "uid", 2001, "recvUid", 1002, "goldNum", 20 + Math.max(spare, 0));
    }

    @Test
    public void passwordGateCancelOrAnotherRoomLeavesRightPasswordEntersAndBackAsks() {
        // Room 2002 asks for a password before entering.
        ActivityController<VideoRoomActivity> gate = Robolectric.buildActivity(VideoRoomActivity.class,
                intentOf(host -> VideoRoomActivity.start(host, 2002, 1001, 2))).setup();
        pwd(gate.get());
        // A new intent for room 2004 arrives before any room is entered. That room is not found,
        // so the screen toasts and finishes.
        gate.newIntent(intentOf(host -> VideoRoomActivity.start(host, 2004, 1001, 2))); // another room, none entered yet
        toast("房间不存在");
        waitFor(gate.get()::isFinishing);
        // Marks the current room as uid 2003 with type 1. Starting that uid again shows the audio
        // fragment, not the video room.
        AvRoomDataManager.get().mCurrentRoomInfo = new Gson().fromJson("{\"uid\":2003,\"roomId\":92003,\"type\":1}", RoomInfo.class);
        VideoRoomActivity audio = open(host -> VideoRoomActivity.start(host, 2003, 1001, 2)); // back to the room it is in
        assertTrue(audio.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AudioRoomFragment);
        audio.finish();
        // Clears the current room so the next opening starts from nothing.
        AvRoomDataManager.get().release();

        VideoRoomActivity room = open(host -> VideoRoomActivity.start(host, 2002, 1001, 2));
        // Cancelling the password dialog finishes the room.
        pwd(room).findViewById(android.R.id.button2).performClick();
        waitFor(room::isFinishing);

        VideoRoomActivity second = open(host -> VideoRoomActivity.start(host, 2002, 1001, 2));
        android.app.Dialog pwd = pwd(second);
        EditText input = (EditText) ((ViewGroup) pwd.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        input.setText("0000");
        pwd.findViewById(android.R.id.button1).performClick();
        // A wrong password toasts and leaves the dialog open, so the same input is reused.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        input.setText("1234");
        pwd.findViewById(android.R.id.button1).performClick();
        View content = second.findViewById(android.R.id.content);
        // The right password enters the room, and the room's own invite shows up as a waiting call
        // for 2002.
        waitFor(() -> texts(content).contains("视频通话  30蓝钻/分钟"));
        assertTrue(pendingCall(2002) > 0);
        second.onBackPressed();
        // Back asks first; confirming leaves the room and the waiting call is withdrawn.
        dialog("是否返回").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(second::isFinishing);
        waitFor(() -> pendingCall(2002) == 0);
    }

    @Test
    public void anchorRefusesAnswersAndFollowsRoomEvents() {
        asUser(2002);
        // The anchor opens her own room. The exit-queue button is shown only until a call starts.
        VideoRoomActivity room = open(host -> VideoRoomActivity.startRoom(host, 2002, false, false, -1, -1, -1));
        View content = room.findViewById(android.R.id.content);
        waitFor(() -> texts(content).contains("视频通话  30蓝钻/分钟"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_anchor_exit_queue).getVisibility());

        WebSocket caller = enter(1001, 92002, new ArrayList<>());
        // The caller's socket raises the online count to 2, the anchor and the caller.
        waitFor(() -> texts(content).contains("在线 2"));

        invite(1001, 2002);
        waitFor(() -> texts(content).containsAll(asList("小明", "邀请您视频通话")));
        tap(room.findViewById(R.id.tv_refuse));
        // Refusing from the invitation panel clears the waiting call on the backend.
        waitFor(() -> pendingCall(2002) == 0);

        invite(1001, 2002);
        waitFor(() -> texts(content).contains("邀请您视频通话"));
        tap(room.findViewById(R.id.tv_answer));
        waitFor(() -> texts(content).contains("与 1001 视频通话中"));
        assertEquals(View.GONE, room.findViewById(R.id.iv_anchor_exit_queue).getVisibility());

        // The room events are posted straight to the manager; each is recognised only by the toast
        // it raises.
        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent(11).setAccount("2002"));
        toast("你已被设为管理员");
        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent(12).setAccount("2002").setShowToast(true));
        toast("你已被移除管理员");
        IMNetEaseManager.get().noticeRoomEvent(new RoomEvent(39));
        toast("当前网络异常，与服务器断开连接，请检查网络");
        // A kick-out aimed at 2002 finishes the room and shows its own message.
        IMNetEaseManager.get().noticeKickOutChatMember(0, "你被踢出了房间", "2002");
        waitFor(room::isFinishing);
        assertEquals("你被踢出了房间", ShadowToast.getTextOfLatestToast());

        VideoRoomActivity again = open(host -> VideoRoomActivity.startRoom(host, 2002, false, false, -1, -1, -1));
        waitFor(() -> texts(again.findViewById(android.R.id.content)).contains("视频通话  30蓝钻/分钟"));
        // Reopened with no call, the exit-queue button is shown and leaving through it finishes
        // the room.
        tap(again.findViewById(R.id.iv_anchor_exit_queue));
        waitFor(again::isFinishing);
        // Code 1000 is a normal WebSocket closure.
        caller.close(1000, null);
    }

    @Test
    public void incomingCallsAreAnsweredAndRefusedAsTheirDirectionSays() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        asUser(2001); // the anchor: a tourist's call (direction 2) is answered in her own room
        Robolectric.buildActivity(MainActivity.class).setup();
        invite(1001, 2001);
        // Refusing from the polled dialog sends a result naming anchor 2001 and invitee 1001.
        tap(polledDialog().findViewById(R.id.tv_call_refuse));
        waitFor(() -> pendingCall(2001) == 0);
        assertEquals("2001/1001", lastResultParties());
        invite(1001, 2001);
        tap(polledDialog().findViewById(R.id.tv_call_answer));
        Intent own = shadowOf(app).getNextStartedActivity();
        // Answering starts her room with ROOM_UID 2001, TOURIST_ID 1001 and call_direction 2.
        assertEquals(asList(2001L, 1001L, 2), asList(own.getLongExtra("ROOM_UID", 0), own.getLongExtra("TOURIST_ID", 0), own.getIntExtra("call_direction", 0)));
        VideoRoomActivity inviting = open(host -> VideoRoomActivity.start(host, 2001, 1001, 1)); // her own invite (direction 1)
        // Opened with direction 1, her room sends its own invite, which shows as a call waiting
        // for 1001.
        waitFor(() -> pendingCall(1001) > 0);
        WebSocket tourist = enter(1001, 92001, new ArrayList<>()); // the invitee's fast-match entry, as below
        call("room/1v1/call/invite", "uid", 1001, "anchorId", 2001, "inviteId", 1001, "type", 1, "fastMatch", 1);
        waitFor(() -> texts(inviting.findViewById(android.R.id.content)).contains("与 1001 视频通话中"));
        waitFor(() -> server.backend().lastParams("room/1v1/calling") != null); // her calling state lands before she leaves
        inviting.leaveRoom();
        tourist.close(1000, null);

        asUser(1001); // the invitee of an anchor's invite (direction 1)
        List<String> anchorRoom = new CopyOnWriteArrayList<>();
        WebSocket anchor = enter(2001, 92001, anchorRoom);
        // The first frame shows the anchor is inside before her invite is sent.
        waitFor(() -> anchorRoom.size() == 1);
        call("room/1v1/call/invite", "uid", 2001, "anchorId", 2001, "inviteId", 1001, "type", 1, "fastMatch", 0);
        CallDialogActivity dialog = polledDialog();
        assertTrue(texts(dialog.findViewById(android.R.id.content)).contains("小美"));
        tap(dialog.findViewById(R.id.tv_call_refuse));
        // The refusal is seen as a frame on the anchor's room socket holding the asserted text.
        waitFor(() -> anchorRoom.toString().contains("\"second\":2"));
        assertEquals("2001/1001", lastResultParties());
        long gold = server.backend().gold(1001);
        call("room/1v1/call/invite", "uid", 2001, "anchorId", 2001, "inviteId", 1001, "type", 1, "fastMatch", 0);
        tap(polledDialog().findViewById(R.id.tv_call_answer));
        // Answering starts the room of the anchor who invited, uid 2001.
        VideoRoomActivity room = Robolectric.buildActivity(VideoRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(2001, room.getIntent().getLongExtra("ROOM_UID", 0));
        waitFor(() -> pendingCall(2001) > 0); // her room answers a fast match by itself
        call("room/1v1/call/result", "uid", 2001, "callId", pendingCall(2001), "type", 0);
        // Each check advances 100 ms, so the 1.5 s delay passes in about 15 checks.
        waitFor(() -> { // a fast-match caller's room turns the call on 1.5 s after the answer arrives
            later(Duration.ofMillis(100));
            return texts(room.findViewById(android.R.id.content)).contains("与 2001 视频通话中");
        });
        waitFor(() -> server.backend().gold(1001) == gold - 20);
        room.leaveRoom();
        anchor.close(1000, null);
        // Returns the 20 charged for the first minute.
        call("purse/transfer", "uid", 2001, "recvUid", 1001, "goldNum", 20);
    }

    @Test
    public void pollingOpensTheCallDialogOncePerCallAndClosesItWhenTheCallIsGone() {
        asUser(2001);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        long first = invite(1001, 2001);
        CallDialogActivity dialog = polledDialog();
        assertTrue(texts(dialog.findViewById(android.R.id.content)).contains("小明"));
        // The avatar extra carries the caller's image path, here ending in a1001.png.
        assertTrue(dialog.getIntent().getStringExtra("avatar").endsWith("/img/a1001.png"));
        // This poll runs while the first call is still open. Had it started a second dialog, the
        // start taken below would be that dialog and the nick check would fail.
        later(Duration.ofSeconds(5));
        call("room/1v1/call/result", "uid", 1001, "callId", first, "type", 1);
        long again = invite(1002, 2001);
        later(Duration.ofSeconds(5));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Once its call ended, the next poll finished the open dialog and started one for the new
        // caller.
        assertTrue(dialog.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("阿杰", next.getStringExtra("nick"));
        CallDialogActivity second = Robolectric.buildActivity(CallDialogActivity.class, next).setup().get();
        call("room/1v1/call/result", "uid", 1002, "callId", again, "type", 1);
        later(Duration.ofSeconds(5));
        waitFor(second::isFinishing);
        // After the second call ends, a poll starts nothing further.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
