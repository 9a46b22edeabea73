/*
 * Runs a one-to-one paid video call room, playing either the caller or the room owner who answers.
 * Static start methods ask for microphone and camera permission, then launch with intent extras.
 * onCreate reads the extras and either asks the presenter for room info or reuses the room already
 * held by the shared AvRoomDataManager. Presenter callbacks run in order: room info, an optional
 * password dialog, enterRoom, then enterRoomSuccess, which sets up the fragment and the caller or
 * owner panel. Chat-room report messages drive the call: an answer calls turnOnCall, which starts
 * the video and a per-minute billing handler, and a hang-up leaves the room.
 */
package com.talvevex.yzz.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseMvpActivity;
import com.talvevex.yzz.room.avroom.fragment.AudioRoomFragment;
import com.talvevex.yzz.room.avroom.fragment.BaseRoomFragment;
import com.talvevex.yzz.room.avroom.fragment.FamilyRoomFragment;
import com.talvevex.yzz.room.avroom.fragment.LiveRoomFragment;
import com.talvevex.yzz.room.avroom.fragment.OwnerRoomFragment;
import com.talvevex.yzz.room.avroom.fragment.PkRoomFragment;
import com.talvevex.yzz.room.avroom.fragment.PwdInputDialog;
import com.talvevex.yzz.room.avroom.other.RoomBackgroundUtils;
import com.talvevex.yzz.room.call.MinutePayHandler;
import com.talvevex.yzz.room.call.MinutePayListener;
import com.talvevex.yzz.room.call.RoomCallApi;
import com.talvevex.yzz.room.call.ToastErrorCallback;
import com.talvevex.yzz.ui.common.widget.dialog.DialogManager;
import com.talvevex.yzz.ui.home.activity.ArrearsDialogActivity;
import com.talvevex.yzz.ui.me.setting.data.local.SecureWindowConfig;
import com.talvevex.yzz.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.yzz.utils.CallRecordUtils;
import com.talvevex.yzz.utils.ImageLoader;
import com.talvevex.yzz.utils.LoadingDialogUtils;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.listener.ResultCallback;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.erban.libcommon.state.RoomStatus;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.VideoAnchorIdleAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.AnchorBean;
import com.pelridor.xchat_core.room.bean.AnchorPriceBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.VideoRoomPresenter;
import com.pelridor.xchat_core.room.view.IVideoRoomView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.util.util.AgeUtil;
import com.pelridor.erban.libcommon.utils.LogUtil;
import com.pelridor.xchat_framework.util.util.StringUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The annotation binds VideoRoomPresenter to this activity; the presenter reports back through the
 * IVideoRoomView methods overridden below, such as requestRoomInfoSuccessView, enterRoomSuccess
 * and enterRoomFail.
 */
@CreatePresenter(VideoRoomPresenter.class)
public class VideoRoomActivity extends BaseMvpActivity<IVideoRoomView, VideoRoomPresenter> implements IVideoRoomView {

    /**
     * Intent extra keys that startRoom writes and onCreate reads; onNewIntent re-reads only
     * ROOM_UID and ROOM_IS_FROM_ROOM.
     */
    private static final String ROOM_UID = "ROOM_UID";
    private static final String ROOM_FAST_MATCH = "ROOM_FAST_MATCH";
    private static final String ROOM_IS_FROM_ROOM = "ROOM_IS_FROM_ROOM";
    private static final String TOURIST_ID = "TOURIST_ID";
    private static final String DIALOG_CALL_ID = "DIALOG_CALL_ID";
    private static final String CALL_DIRECTION = "call_direction";

    /**
     * Caller path with a known peer: fast match is off and callId is -1, so turnOnCall can fall
     * back only to anchorBean or idleAttachment for the call id.
     */
    public static void start(Context context, long roomUid, long touristId, int callDirection) {
        startRoom(context, roomUid, false, false, touristId, -1, callDirection);
    }

    /**
     * Fast-match entry: touristId is -1, so enterRoomSuccess's owner branch neither answers nor
     * invites, because it needs touristId > 0.
     */
    public static void start(Context context, long roomUid) {
        startRoom(context, roomUid, true, false, -1, -1, -1);
    }

    /**
     * callDirection is passed as -1, so even with touristId > 0 the owner branch in
     * enterRoomSuccess matches neither 1 nor 2 and does nothing.
     */
    public static void start(Context context, long roomUid, long touristId, long callId) {
        startRoom(context, roomUid, false, false, touristId, callId, -1);
    }

    /**
     * 申请麦克风和相机权限后进入视频房
     *
     * @param fromRoom   是否从房间内进入
     * @param touristId  对方用户Id
     * @param callId     呼叫id
     * @param callDirection 呼叫方向
     */
    public static void startRoom(Context context, long roomUid, boolean fastMatch, boolean fromRoom, long touristId, long callId, int callDirection) {
        // The activity is launched only from onGranted; if either permission is denied, onDenied
        // is empty and nothing opens.
        PermissionUtils.permission("MICROPHONE", "CAMERA").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(context, VideoRoomActivity.class);
                intent.putExtra(ROOM_UID, roomUid);
                intent.putExtra(ROOM_FAST_MATCH, fastMatch);
                intent.putExtra(ROOM_IS_FROM_ROOM, fromRoom);
                intent.putExtra(TOURIST_ID, touristId);
                intent.putExtra(DIALOG_CALL_ID, callId);
                intent.putExtra(CALL_DIRECTION, callDirection);
                context.startActivity(intent);
            }

            @Override
            public void onDenied() {

            }
        }).request();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing ROOM_UID reads as 0, which never counts as the same room, so it falls through
        // and becomes the new roomUid.
        long roomUid = intent.getLongExtra(ROOM_UID, 0);
        fromRoom = intent.getBooleanExtra(ROOM_IS_FROM_ROOM, false);
        // Same non-zero room: the fragment is kept and only the room info is fetched again, which
        // leads back into requestRoomInfoSuccessView.
        if (roomUid != 0 && roomUid == this.roomUid) {
            requestRoomInfo();
            return;
        }
        this.roomUid = roomUid;
        // commitAllowingStateLoss is used because a plain commit throws IllegalStateException if
        // this runs after the activity state was saved.
        if (currentFragment != null) getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        currentFragment = null;
        // The container stays hidden until onRoomReady shows it once the room event arrives.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(this.roomUid)) {

            mainContainer.setVisibility(View.GONE);
            requestRoomInfo();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing here ties the message stream to the window; the Disposable goes into
        // disposables, which onDestroy disposes.
        observeChatMessages();
    }

    private void observeChatMessages() {
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable()
                .subscribe(new Consumer<List<ChatRoomMessage>>() {
                    @Override
                    public void accept(List<ChatRoomMessage> chatRoomMessages) throws Exception {
                        handleMessages(chatRoomMessages);
                    }

                    public void handleMessages(List<ChatRoomMessage> chatRoomMessages) throws Exception {
                        // An empty batch returns at once; the loop below would skip it anyway.
                        if (chatRoomMessages.size() == 0) return;

                        for (int i = 0; i < chatRoomMessages.size(); i++) {
                            ChatRoomMessage message = chatRoomMessages.get(i);
                            // Only messages whose route matches "sendMessageReport",
                            // case-insensitively, are read; all others in the batch are ignored.
                            if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
                                IMCustomAttachment attachment = message.getAttachment();
                                // With first == 1001 the attachment is cast to
                                // VideoAnchorIdleAttachment, and its second value picks the
                                // action: 3 turns on the call, 2 hangs up, 1 shows an idle-anchor
                                // invite.
                                if (attachment.getFirst() == 1001) {
                                    VideoAnchorIdleAttachment idleAttachment = (VideoAnchorIdleAttachment) attachment;
                                    if (attachment.getSecond() == 3) {
                                        Log.i("测试获取callID", "房主接听: " + idleAttachment.getCallId());
                                        // Only the non-owner (caller) side starts the call from
                                        // this message; the owner starts it from respondToCall's
                                        // success callback.
                                        if (!AvRoomDataManager.get().isRoomOwner()) {
                                            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                                            // In fast match the start waits 1500 ms, posted
                                            // through mainContainer; roomInfo is captured now, so
                                            // the delayed run uses this room's uid.
                                            if (fastMatch) {
                                                mainContainer.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        turnOnCall(false, roomInfo.getUid());
                                                    }
                                                }, 1500);
                                            } else {
                                                turnOnCall(false, roomInfo.getUid());
                                            }
                                        }
                                    } else if (attachment.getSecond() == 2) {
                                        ToastUtils.showShort("对方已挂断");
                                        // leaveRoom asks the presenter to exit, then finishes.
                                        leaveRoom();
                                    } else if (attachment.getSecond() == 1) {
                                        Log.i("测试获取callID", "房主空闲: " + idleAttachment.getCallId());
                                        // handleIdleAnchor acts only when this user owns the room,
                                        // so a caller receiving this message does nothing.
                                        handleIdleAnchor(idleAttachment);
                                    }
                                } else if (attachment.getFirst() == 520) {
                                    // Heart attachments go to the owner fragment; if the current
                                    // fragment is null or not an OwnerRoomFragment, the exception
                                    // is caught and only printed.
                                    try {
                                        HeartAttachment heartAttachment = (HeartAttachment) attachment;
                                        ((OwnerRoomFragment) currentFragment).notifyHeartAdd(heartAttachment);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }));

    }


    /**
     * 充值余额不足提示框
     */
    private void showChargeDialog() {
        // Triggered by MinutePayListener.onBalanceLow while a call runs; OK opens ChargeActivity
        // and the call goes on, while Cancel does nothing.
        getDialogManager().showOkCancelDialog("你的蓝钻即将不足，请提前充值", true,
                new DialogManager.ConfirmDialogListener() {

                    @Override
                    public void onOk() {
                        ActivityUtils.startActivity(ChargeActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Holds the chat-message subscription from observeChatMessages; onDestroy disposes it and sets
     * it to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Room being shown; set from the intent, from onNewIntent, or from tryRestoreRoom when a
     * password is cancelled.
     */
    private long roomUid;
    /**
     * Last room info from the server or the manager; userInvite reads its uid, and
     * finishWithOffline picks its toast by whether it is null.
     */
    private RoomInfo roomInfo;
    /**
     * Fragment now in R.id.main_container; switchFragment replaces it only when the room type
     * needs another class.
     */
    private BaseRoomFragment currentFragment;
    /**
     * Created once, by the first turnOnCall, and started with message 0; onDestroy removes its
     * pending messages so billing ticks stop.
     */
    private MinutePayHandler minutePayHandler = null;
    private ImageView exitQueueImage;
    private boolean fastMatch;
    private boolean fromRoom;
    /**
     * -1 when the extra is absent; the owner branch of enterRoomSuccess answers or invites only
     * when this is greater than 0.
     */
    private long touristId;
    /**
     * Call id passed in at launch; turnOnCall uses it only when neither anchorBean nor
     * idleAttachment is set.
     */
    private long dialogCallId;
    /**
     * In enterRoomSuccess, for the owner, 2 answers the call at once, 1 sends an invite, and any
     * other value does nothing.
     */
    private int callDirection;

    // 主叫界面
    private LinearLayout sendLayout;
    private TextView costText;
    private TextView hangUpText;

    // 被叫界面
    private RelativeLayout receiveLayout;
    private LinearLayout receiveContainer;
    private TextView receiveCostText;
    private TextView refuseText;
    private TextView answerText;

    // 对方信息
    private RelativeLayout objLayout;
    private ImageView objAvatar;
    private TextView objName;
    private TextView objDesc;

    /**
     * Set only when userInvite succeeds, so a non-null value marks the caller side; it is
     * turnOnCall's first choice of call id, and endCall reports the hang-up only when it exists.
     */
    private AnchorBean anchorBean;
    /**
     * Invite saved by handleIdleAnchor on the owner side; turnOnCall's second choice of call id.
     */
    private VideoAnchorIdleAttachment idleAttachment;
    /**
     * Non-null while the password dialog exists; confirm, cancel and onDestroy set it back to
     * null, which also lets showPwdDialog build a new one.
     */
    private PwdInputDialog pwdDialog;
    /**
     * Hidden while room info is loading and shown by onRoomReady or tryRestoreRoom.
     */
    private View mainContainer;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_room);
        initWindowStyle();
        setSwipeBackEnable(false);
        initViews();
        // Looked up after initViews; loadBackground and the fast-match delay use these two views.
        mainContainer = findViewById(R.id.main_container);
        backImage = this.findViewById(R.id.iv_room_back);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Defaults when extras are missing: roomUid 0, fastMatch false, touristId and dialogCallId
        // -1, callDirection -1.
        this.roomUid = getIntent().getLongExtra(ROOM_UID, 0);
        this.fastMatch = getIntent().getBooleanExtra(ROOM_FAST_MATCH, false);
        this.touristId = getIntent().getLongExtra(TOURIST_ID, -1);
        this.dialogCallId = getIntent().getLongExtra(DIALOG_CALL_ID, -1);
        this.callDirection = getIntent().getIntExtra(CALL_DIRECTION, -1);
        // Room events from the shared manager go to handleRoomEvent; this activity is passed along
        // with the handler.
        IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> handleRoomEvent(event), this);
        //没进过直播间或需要切换房间
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {

            // Hidden until the room is ready, so the old layout is not shown over a room that is
            // still loading.
            mainContainer.setVisibility(View.GONE);
            requestRoomInfo();
        } else {
            //如果是同一个房间
            mainContainer.setVisibility(View.VISIBLE);
            // A plain commit is used here because onCreate runs before any instance state is
            // saved.
            switchFragment(true);
        }
    }


    private void initViews() {
        // SecureWindowConfig is read on each creation, so a changed setting applies the next time
        // the room opens.
        if (!SecureWindowConfig.isCaptureEnabled()) {
            //设置不允许截屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Marks the shared manager's roomType as 5 before any room info has arrived.
        AvRoomDataManager.get().roomType = 5;
        exitQueueImage = this.findViewById(R.id.iv_anchor_exit_queue);
        // This button stays hidden until requestRoomInfoSuccessView finds that the current user
        // owns the room.
        exitQueueImage.setOnClickListener(view -> onExitQueueClick(view));
        sendLayout = this.findViewById(R.id.llt_send);
        costText = this.findViewById(R.id.tv_cost);
        hangUpText = this.findViewById(R.id.tv_hang_up);

        receiveLayout = this.findViewById(R.id.rlt_receive);
        receiveContainer = this.findViewById(R.id.llt_receive);
        receiveCostText = this.findViewById(R.id.tv_receive_cost);
        refuseText = this.findViewById(R.id.tv_refuse);
        answerText = this.findViewById(R.id.tv_answer);

        objLayout = this.findViewById(R.id.rlt_obj);
        objAvatar = this.findViewById(R.id.riv_obj_avatar);
        objName = this.findViewById(R.id.tv_obj_name);
        objDesc = this.findViewById(R.id.tv_obj_des);
    }

    private void onExitQueueClick(View v) {
        leaveAnchorQueue();
    }

    private void requestRoomInfo() {
        LogUtil.d("LoginRoom", "LoginRoom ---> updateRoomInfo ---> currentTime ---> " + AgeUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS"));
        // The uid is sent as a string; the answer comes back through requestRoomInfoSuccessView or
        // requestRoomInfoFailView.
        getMvpPresenter().requestRoomInfoFromService(String.valueOf(roomUid));
    }

    /**
     * 切换fragment
     */
    private void switchFragment(boolean commit) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without current room info nothing is replaced and no action-dialog query is sent.
        if (roomInfo == null) {
            return;
        }
        CoreManager.getCore(IAVRoomCore.class).requestRoomOwnerInfo("" + roomInfo.getUid());
        loadBackground(roomInfo);

        int type = roomInfo.getType();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment is built only when the current one is not already of the class for this
        // type. Example: type 5 with an OwnerRoomFragment already present keeps that instance and
        // replaces it with itself; an unlisted type such as 6 keeps whatever fragment was there.
        if (type == 1 && !(currentFragment instanceof AudioRoomFragment)) {
            currentFragment = new AudioRoomFragment();
        } else if (type == 2 && !(currentFragment instanceof LiveRoomFragment)) {
            currentFragment = new LiveRoomFragment();
        } else if (type == 3 && !(currentFragment instanceof PkRoomFragment)) {
            currentFragment = PkRoomFragment.newInstance(roomUid);
        } else if (type == 4 && !(currentFragment instanceof FamilyRoomFragment)) {
            currentFragment = FamilyRoomFragment.newInstance(roomUid);
        } else if (type == 5 && !(currentFragment instanceof OwnerRoomFragment)) {
            currentFragment = OwnerRoomFragment.newInstance(roomUid);
        }
        if (currentFragment != null) {
            // commit true is used from onCreate; the other callers pass false to get
            // commitAllowingStateLoss, since they may run after state was saved.
            if (commit) {
                transaction.replace(R.id.main_container, currentFragment).commit();
            } else {
                transaction.replace(R.id.main_container, currentFragment).commitAllowingStateLoss();
            }
        }
        // The presenter's answer comes back in onGetActionDialog.
        getMvpPresenter().getActivityQuery();
    }

    private void loadBackground(RoomInfo roomInfo) {
        if (roomInfo != null) {
            // A non-empty URL is loaded with the default drawable as placeholder and error image;
            // otherwise the numeric backPic is mapped to a bundled resource, with a default
            // fallback.
            if (StringUtils.isNotEmpty(roomInfo.getBackPicUrl())) {
                ImageLoader.loadImage(this, roomInfo.getBackPicUrl(), backImage, R.drawable.sy_ic_room_act_back, R.drawable.sy_ic_room_act_back);
            } else {
                ImageLoader.loadImageRes(this, RoomBackgroundUtils.getBackgroundRes(roomInfo.getBackPic()), backImage, RoomBackgroundUtils.getDefaultBackgroundRes());
            }
        }
    }

    /**
     * 处理房间消息
     */
    private void handleRoomEvent(RoomEvent roomEvent) {

        // A null event or event code 0 is dropped before the switch.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 1:
                onRoomReady();
                break;
            case 2:
                // The reason text is shown only when present; the activity finishes either way.
                if (StringUtils.isNotEmpty(roomEvent.getReason_msg())) {
                    toast(roomEvent.getReason_msg());
                }
                finish();
                break;
            case 6:
                // handleHangUp picks the path by role: the owner leaves the anchor queue, the
                // caller ends the call.
                handleHangUp();
                break;
            case 23:
            case 39:
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;
            case 53:
                finish();
                break;
            case 31:
                // The manager is asked to issue a kick-out notice with code 0 for the current
                // user's uid, with a network-error message.
                IMNetEaseManager.get().noticeKickOutChatMember(0, "当前网络异常，与服务器断开连接，请检查网络",
                        String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
                break;
            case 32:
                toast("当前麦克风可能被占用，请检查设备是否可用");
                break;
            case 38:
                toast("当前网络不稳定，请检查网络");
                break;
            case 11:
            case 12:
                // Manager toasts show only when the event's account is the owner; code 12 also
                // needs isShowToast to be true.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    if (roomEvent.getEvent() == 11) {
                        toastRes(R.string.set_room_manager);

                    } else if (roomEvent.getEvent() == 12) {
                        if (roomEvent.isShowToast()) {
                            toastRes(R.string.remove_room_manager);
                        }
                    }
                }
                break;

            case 10:
                // The background is reloaded from the room info carried by the event, not from the
                // manager's current info.
                loadBackground(roomEvent.getRoomInfo());
                break;
            case 34:
            case 35:
                //只有时间戳较新的消息才刷新在线人数
                if (AvRoomDataManager.get().mCurrentRoomInfo == null
                        || currentFragment == null
                        || roomEvent.getChatRoomMessage() == null
                        || roomEvent.getChatRoomMessage().getImChatRoomMember() == null
                        || roomEvent.getChatRoomMessage().getImChatRoomMember().getTimestamp()
                        < AvRoomDataManager.get().getTimestamp()) {
                    return;
                }
                // Timestamp is stored before the count, so an older message arriving later is
                // dropped by the check above. Example: stored 100, message 100 passes, because the
                // test is strictly less-than, while message 99 is ignored.
                AvRoomDataManager.get().setTimestamp(roomEvent.getChatRoomMessage().getImChatRoomMember().getTimestamp());
                AvRoomDataManager.get().onlineNum = roomEvent.getChatRoomMessage().getImChatRoomMember().getOnline_num();
                currentFragment.updateOnlineNum(AvRoomDataManager.get().onlineNum);
                break;
            default:
                break;
        }
    }

    private void onRoomReady() {
        // Caches the manager's room info, shows the container that was hidden during loading, and
        // dismisses any remaining dialogs.
        this.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        AvRoomDataManager.get().setStartPlayFull(true);
        mainContainer.setVisibility(View.VISIBLE);
        resetLoadingState();
    }


    public void leaveRoom() {
        // The presenter exit runs first, then finish, which also notifies an owner fragment
        // through the finish override.
        getMvpPresenter().exitRoom();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown releases the loading dialog and stops billing before the subscriptions go, so
        // no late tick or message reaches a dead activity.
        LoadingDialogUtils.get().release();
        if (minutePayHandler != null) {
            minutePayHandler.removeCallbacksAndMessages(null);
            minutePayHandler = null;
        }

        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }


        if (pwdDialog != null) {
            // Dismissal may fail once the activity is being destroyed; the exception is swallowed
            // and the reference is cleared anyway.
            try {
                pwdDialog.dismiss();
            } catch (Exception e) {

            }
            pwdDialog = null;
        }
        fixInputMethodManagerLeak(VideoRoomActivity.this);
    }

    private void confirmBackExit() {
        // OK runs handleHangUp, which leaves the room on either side; Cancel keeps the call
        // running.
        getDialogManager().showOkCancelDialog("是否返回", true,
                new DialogManager.ConfirmDialogListener() {

                    @Override
                    public void onOk() {
                        handleHangUp();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it always asks for confirmation first.
        confirmBackExit();
    }


    @Override
    public void onGetActionDialog(List<ActionDialogInfo> infos) {
        // Action dialogs are dropped if no fragment is present or it is not visible.
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.showActionDialog(infos);
        }
    }

    @Override
    public void requestRoomInfoSuccessView(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // A password is asked only when one is set and the room belongs to someone else; the owner
        // always enters directly.
        if (!TextUtils.isEmpty(roomInfo.getRoomPwd()) && roomInfo.getUid() != CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
            // No dialog is shown while finishing, and enterRoom is not called, so nothing more
            // happens.
            if (isFinishing()) return;

            showPwdDialog(roomInfo);
        } else {
            if (roomInfo.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                // The owner gets the exit-queue button and a price panel, which loadAnchorPrice
                // shows once the price is fetched.
                exitQueueImage.setVisibility(View.VISIBLE);
                loadAnchorPrice();
            }
            getMvpPresenter().enterRoom(roomInfo, "1");
        }
    }

    private void showPwdDialog(RoomInfo roomInfo) {
        // Only one dialog at a time: while pwdDialog is non-null, further calls are ignored.
        if (pwdDialog == null) {
            pwdDialog = PwdInputDialog.newInstance(getString(R.string.input_pwd), getString(R.string.ok),
                    getString(R.string.cancel), roomInfo.getRoomPwd());
            try {
                pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
            } catch (Exception e) {
                // If show throws, the activity finishes, but the listener below is still attached
                // to the dialog object.
                finish();
            }
            pwdDialog.setListener(new PwdInputDialog.PwdInputListener() {
                @Override
                public void onConfirm() {
                    pwdDialog.dismiss();
                    pwdDialog = null;
                    // The dialog is cleared before entering, so enterRoomSuccess and
                    // resetLoadingState find no dialog left to dismiss.
                    getMvpPresenter().enterRoom(roomInfo, "1");
                }

                @Override
                public void onCancel() {
                    pwdDialog.dismiss();
                    pwdDialog = null;
                    // On cancel the previous room is restored if possible; otherwise the activity
                    // closes.
                    if (!tryRestoreRoom()) {
                        finish();
                    }
                }
            });
        }
    }


    private boolean tryRestoreRoom() {
        // Restores only when launched from inside a room and the manager still holds a room;
        // roomUid and roomInfo then point back to that room, and a state-loss commit swaps in its
        // fragment.
        if (fromRoom && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            this.roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
            this.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            mainContainer.setVisibility(View.VISIBLE);
            switchFragment(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void requestRoomInfoFailView(String error) {
        // Dismisses any open dialog, shows the error and closes.
        getDialogManager().dismissDialog();
        toast(error);
        finish();
    }

    @Override
    public void exitRoom(RoomInfo roomInfo) {
        // Only an exit of the room shown here finishes the activity, after setting the global exit
        // status to 1.
        if (roomInfo != null && roomInfo.getUid() == roomUid) {
            RoomStatus.setExitStatus(1);
            finish();
        }
    }

    @Override
    public void existsUserBy0Mic() {
        // Leaves and closes first, then toasts; the toast is shown after finish has been called.
        leaveRoom();
        ToastUtils.showShort("对方正在通话中");
    }

    /**
     * 离开视频队列
     */
    private void leaveAnchorQueue() {
        // Two separate try blocks, so leaveRoom still runs if the queue request throws, for
        // example when no current room info is held; the request's answer may arrive after the
        // activity has finished.
        try {
            RoomCallApi.INSTANCE.exitAnchorQueue(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), "0", new ToastErrorCallback<ServiceResult<Object>>() {
                @Override
                public void onResponse(ServiceResult<Object> response) {
                    if (response != null) {
                        if (!response.isSuccess()) {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            leaveRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showAnchorPanel() {
        // Caller panel: price, name and avatar come from anchorBean, so it must already be set by
        // a successful invite.
        sendLayout.setVisibility(View.VISIBLE);
        costText.setText("视频通话  " + anchorBean.getVideoPrice() + "蓝钻/分钟");
        hangUpText.setOnClickListener(view -> onHangUpClick(view));

        // In fast match the peer's avatar and name stay hidden; only the cost bar is shown.
        if (!fastMatch) {
            ImageLoader.loadImage(objAvatar.getContext(), anchorBean.getAvatar(), objAvatar,
                    R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
            objName.setText(anchorBean.getNick());
            objDesc.setText("等待对方接受邀请…");

            objLayout.setVisibility(View.VISIBLE);
        }
        // The loading dialog stays up until turnOnCall hides it when the owner answers.
        LoadingDialogUtils.get().show();
    }

    private void onHangUpClick(View v) {
        endCall();
    }

    private void handleHangUp() {
        // Role decides the path: the owner leaves the anchor queue and the room, the caller
        // reports the hang-up and leaves.
        if (AvRoomDataManager.get().isRoomOwner()) {
            leaveAnchorQueue();
        } else {
            endCall();
        }
    }

    private void endCall() {
        // The hang-up result 1 is reported only when an invite succeeded; leaveRoom runs right
        // away without waiting for the response.
        if (anchorBean != null) {
            RoomCallApi.INSTANCE.fetchCallResult(anchorBean.getUid(),
                    CoreManager.getCore(IAuthCore.class).getCurrentUid(), 1,
                    anchorBean.getCallId(), new ApiClient.Callback<ServiceResult<Object>>() {
                        @Override
                        public void onResponse(ServiceResult<Object> response) {
                            if (!response.isSuccess()) {
                                ToastUtils.showShort(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
        }

        try {
            leaveRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleIdleAnchor(VideoAnchorIdleAttachment attachment) {
        // Only the owner reacts. The attachment is saved for turnOnCall's call id, then a
        // fast-match invite is answered at once with result 0, while a normal invite shows the
        // peer with refuse and answer buttons.
        if (AvRoomDataManager.get().isRoomOwner()) {
            idleAttachment = attachment;
            if (attachment.getFastMatch() == 1) {
                respondToCall(0, attachment.getUid(), attachment.getCallId());
            } else {
                ImageLoader.loadImage(objAvatar.getContext(), attachment.getAvatar(), objAvatar,
                        R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
                objName.setText(attachment.getNick());
                objDesc.setText("邀请您视频通话");

                objLayout.setVisibility(View.VISIBLE);
                receiveContainer.setVisibility(View.VISIBLE);
                refuseText.setOnClickListener(v -> onRefuseClick(attachment, v));
                answerText.setOnClickListener(v -> onAnswerClick(attachment, v));
                LoadingDialogUtils.get().show();
            }
        }
    }

    private void onRefuseClick(VideoAnchorIdleAttachment attachment, View v) {
        // Result 1 refuses; respondToCall's success branch starts nothing for it.
        respondToCall(1, attachment.getUid(), attachment.getCallId());
    }

    private void onAnswerClick(VideoAnchorIdleAttachment attachment, View v) {
        // Result 0 answers; on success respondToCall goes on to turnOnCall as the receiver.
        respondToCall(0, attachment.getUid(), attachment.getCallId());
    }

    private void respondToCall(final int result, final long objUid, long callId) {
        // Both panels are hidden before the request, so they stay hidden whatever the answer.
        objLayout.setVisibility(View.GONE);
        receiveLayout.setVisibility(View.GONE);
        // Needs the manager's current room info for the owner uid. Any failure code hangs up and
        // shows the server message; a null response does nothing.
        RoomCallApi.INSTANCE.fetchCallResult(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), objUid, result,
                callId, new ToastErrorCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> response) {
                        if (response != null) {
                            if (!response.isSuccess()) {
                                if (response.getCode() == 1004) {
                                    handleHangUp();
                                } else {
                                    handleHangUp();
                                }
                                ToastUtils.showShort(response.getMessage());
                            } else {
                                // Only a successful answer (result 0) starts the call; a
                                // successful refusal leaves the screen as it is.
                                if (result == 0) {
                                    turnOnCall(true, objUid);
                                }
                            }
                        }
                    }
                });
    }


    private void turnOnCall(boolean fromReceive, long objUid) {
        // The loading dialog is hidden first, so it closes even when no owner fragment is present
        // and the method returns early.
        LoadingDialogUtils.get().hide();
        OwnerRoomFragment fragment;
        try {
            fragment = (OwnerRoomFragment) getCurrentFragment();
        } catch (Exception e) {
            fragment = null;
            e.printStackTrace();
        }

        if (fragment == null) {
            return;
        }
        // Call id priority: anchorBean, then idleAttachment, then the launch extra. Example: both
        // objects null and dialogCallId 42 gives 42; with no extra it is -1.
        long callId = anchorBean != null ? anchorBean.getCallId() :
                (idleAttachment != null ? idleAttachment.getCallId() : dialogCallId);
        Log.i("测试获取callID最总", "turnOn: " + callId);
        fragment.startVideoCall(objUid, callId);
        // Undoes the mute set in enterRoomSuccess now that the call is live.
        RtcEngineManager.get().setMute(false);

        // The billing handler is built only once per activity; a second turnOnCall reuses it.
        // Insufficient balance hangs up and opens the arrears screen, while low balance only shows
        // the charge dialog.
        if (minutePayHandler == null) {
            minutePayHandler = new MinutePayHandler(callId, new MinutePayListener() {
                @Override
                public void onBalanceInsufficient() {
                    handleHangUp();
                    ActivityUtils.startActivity(ArrearsDialogActivity.class);
                }

                @Override
                public void onBalanceLow() {
                    showChargeDialog();
                }
            });
            minutePayHandler.sendEmptyMessage(0);
        }
        objLayout.setVisibility(View.GONE);
        // Receiver side hides the answer panel and exit button and tells the server this room is
        // now in a call; the caller side only hides its send panel.
        if (fromReceive) {
            receiveLayout.setVisibility(View.GONE);
            exitQueueImage.setVisibility(View.GONE);

            RoomCallApi.INSTANCE.setCallingState(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        } else {
            sendLayout.setVisibility(View.GONE);
        }

    }

    private void loadAnchorPrice() {
        // The receive panel becomes visible only after the owner's own price is fetched
        // successfully; a failed result or an error only shows a toast.
        RoomCallApi.INSTANCE.fetchSelfAnchorInfo(new ApiClient.Callback<ServiceResult<AnchorPriceBean>>() {
            @Override
            public void onResponse(ServiceResult<AnchorPriceBean> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        receiveCostText.setText("视频通话  " + response.getData().getVideoPrice() + "蓝钻/分钟");
                        receiveLayout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    @Override
    public void showFinishRoomView() {
        // Dismisses dialogs first, then leaves with a toast whose text depends on whether room
        // info was ever received.
        resetLoadingState();
        finishWithOffline();
    }

    /**
     * 离线 退出直播间
     */
    private void finishWithOffline() {
        if (roomInfo != null) {
            toast("对方已下线~");
        } else {
            toast("对方不在房间内");
        }
        // Releases the shared room data before finishing, so the next entry counts as a first
        // entry.
        AvRoomDataManager.get().release();
        finish();
    }

    @Override
    public void enterRoomSuccess() {
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }

        RoomStatus.setEnterStatus(0);

        // Audio starts muted; turnOnCall unmutes it once a call actually begins.
        RtcEngineManager.get().setMute(true);

        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        long account = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        if (AvRoomDataManager.get().isRoomOwner()) {
            // Owner uses position -1, which updateMicQueue accepts only for the owner; others take
            // position 0. No callback is passed, so results are only logged.
            updateMicQueue(-1, "" + roomId, null, account);
        } else {
            updateMicQueue(0, "" + roomId, null, account);
        }

        // State-loss commit, because this callback may arrive after the activity state was saved.
        switchFragment(false);

        if (!AvRoomDataManager.get().isRoomOwner()) {
            showAnchorPanel();
        } else {
            // Owner actions depend on the launch extras. Example: touristId 7 with callDirection 2
            // calls respondToCall(0, 7, dialogCallId); with callDirection 1 it sends an invite;
            // touristId -1 does nothing.
            if (touristId > 0) {
                if (callDirection == 2) {
                    respondToCall(0, touristId, dialogCallId);
                } else if (callDirection == 1) {
                    requestCallInvite();
                }
            }
        }
    }

    private void requestCallInvite() {
        // The owner invites the tourist, with the fast-match flag sent as "1" or "0". Success
        // shows loading and saves a call record; a failed result leaves the room; a network error
        // only toasts.
        RoomCallApi.INSTANCE.inviteCall(roomUid, touristId, "1", fastMatch ? "1" : "0",
                new ApiClient.Callback<ServiceResult<AnchorBean>>() {
                    @Override
                    public void onResponse(ServiceResult<AnchorBean> response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                LoadingDialogUtils.get().show();
                                CallRecordUtils.saveRecord(touristId);
                            } else {
                                leaveRoom();
                                toast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void userInvite() {
        // Reads the roomInfo field, so it relies on room info having been received. On success
        // anchorBean is set, which makes this the caller side, and the presenter starts the RTC
        // engine.
        final long uid = roomInfo.getUid();
        RoomCallApi.INSTANCE.inviteCall(uid,
                CoreManager.getCore(IAuthCore.class).getCurrentUid(), "1", fastMatch ? "1" : "0",
                new ApiClient.Callback<ServiceResult<AnchorBean>>() {
                    @Override
                    public void onResponse(ServiceResult<AnchorBean> response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                CallRecordUtils.saveRecord(uid);
                                anchorBean = response.getData();
                                getMvpPresenter().initRtcEngine();
                            } else {
                                leaveRoom();
                                toast(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * 上下麦
     */
    public void updateMicQueue(int position, final String chatRoomId, final ResultCallback<String> callback, final long account) {
        // Position -1 is only for the owner; for anyone else the request is not sent and the
        // callback is never called.
        if (position == -1) {
            String myUid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            if (!AvRoomDataManager.get().isRoomOwner(myUid)) {
                return; //非房主不能下麦
            }
        }

        ReUsedSocketManager.get().updateQueue(chatRoomId, position, account, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean reportBean) {
                if (reportBean != null && reportBean.getReportData() != null) {
                    // errno 0 counts as success; any other errno, or a missing report, goes to
                    // onFail with -1 used when data is absent.
                    if (reportBean.getReportData().errno == 0) { //上下麦成功
                        if (callback != null) callback.onSuccess("上麦成功");
                        Log.i("上麦", "上麦成功");
                    } else {
                        if (callback != null) callback.onFail(reportBean.getReportData().errno, "上麦失败:" + reportBean.getReportData().errmsg);
                        Log.i("上麦", "上麦失败");
                    }
                } else {
                    if (callback != null) callback.onFail(-1, "数据异常！");
                    Log.i("上麦", "数据异常");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void enterRoomFail(int code, String error) {
        // Same teardown as the blacklist case: dismiss dialogs, release shared room data, toast,
        // finish.
        resetLoadingState();
        AvRoomDataManager.get().release();
        toast(error);
        finish();
    }

    /**
     * 黑名单，不能进入发送的错误
     */
    @Override
    public void showBlackEnterRoomView() {
        // Releasing the manager here makes the next attempt start as a first entry.
        resetLoadingState();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }


    /**
     * 重置房间一系列的状态
     */
    private void resetLoadingState() {
        // Dismisses the dialog manager's dialog and the password dialog, but keeps the pwdDialog
        // reference.
        getDialogManager().dismissDialog();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }


    ///////////////////////////////////// 礼物相关 //////////////////////////////////////
    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onGiftPastDue() {
        toast("该礼物已过期");
    }

    /**
     * 用户进入房间
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onUserCome(ChatRoomMessage chatRoomMessage) {
        // An info object is queued even for a null message or member, in which case it carries no
        // fields.
        RoomMemberComeInfo roomMember = new RoomMemberComeInfo();
        if (chatRoomMessage != null && chatRoomMessage.getImChatRoomMember() != null) {
            roomMember.setNickName(chatRoomMessage.getImChatRoomMember().getNick());
            roomMember.setExperLevel(chatRoomMessage.getImChatRoomMember().getExperLevel());
            roomMember.setCarName(chatRoomMessage.getImChatRoomMember().getCar_name());
            roomMember.setCarImgUrl(chatRoomMessage.getImChatRoomMember().getCar_url());
            roomMember.setCharmLevel(chatRoomMessage.getImChatRoomMember().getCharmLevel());
            roomMember.setAvatar(chatRoomMessage.getImChatRoomMember().getAvatar());
        }
        //添加到欢迎消息队列
        AvRoomDataManager.get().addMemberComeInfo(roomMember);
        // Clients are told by method name to process the welcome queue that was just extended.
        CoreManager.notifyClients(IAVRoomCoreClient.class, "dealUserComeMsg");
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Logout clears shared room data and closes the room.
        AvRoomDataManager.get().release();
        finish();
    }

    @Override
    public void finish() {
        // Every exit path, including leaveRoom, error callbacks and logout, passes through here,
        // so an owner fragment always hears about the finish before the activity does.
        if (currentFragment instanceof OwnerRoomFragment) {
            OwnerRoomFragment ownerCurrentFragment = (OwnerRoomFragment) currentFragment;
            ownerCurrentFragment.onActivityFinish();
        }
        super.finish();

    }

    @Override
    protected boolean isTranslucentStatusBar() {
        // Opts out of the translucent status bar and uses black as the status bar color.
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.black;
    }
}
