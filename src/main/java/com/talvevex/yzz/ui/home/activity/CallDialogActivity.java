/*
 * start packs the caller's nick and avatar, both uids, the call id and the direction into extras.
 * onCreate reads them back, shows the avatar and nick, and wires the answer and refuse buttons;
 * each button finishes this screen. Answering opens VideoRoomActivity by one of two paths chosen
 * by direction. Refusing sends a call result through RoomCallApi, with the anchor and invitee ids
 * worked out from the direction.
 */
package com.talvevex.yzz.ui.home.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;
import com.talvevex.yzz.room.VideoRoomActivity;
import com.talvevex.yzz.room.call.RoomCallApi;
import com.talvevex.yzz.room.call.ToastErrorCallback;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * An incoming call for the current user. A tourist's call (direction 2) is answered in the anchor's
 * own video room with the caller; an anchor's invite (direction 1) by entering her room as a
 * fast-match caller, which her room answers by itself. Refusing answers the call with type 1.
 */
public class CallDialogActivity extends BaseActivity {

    public static void start(String nick, String avatar, long uid, long myUid, long callId, int callDirection) {
        Bundle bundle = new Bundle();
        bundle.putString("nick", nick);
        bundle.putString("avatar", avatar);
        bundle.putLong("uid", uid);
        bundle.putLong("myUid", myUid);
        bundle.putLong("callId", callId);
        bundle.putInt("callDirection", callDirection);
        ActivityUtils.startActivity(bundle, CallDialogActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_dialog);
        Bundle extras = getIntent().getExtras();
        long uid = extras.getLong("uid");
        long myUid = extras.getLong("myUid");
        long callId = extras.getLong("callId");
        int callDirection = extras.getInt("callDirection");
        // Direction 1 makes the other user the anchor; any other value makes the current user the
        // anchor. For example, with uid 5 and myUid 9, direction 1 gives anchor 5 and invitee 9,
        // and direction 2 gives anchor 9 and invitee 5.
        long anchorId = callDirection == 1 ? uid : myUid, inviteId = callDirection == 1 ? myUid : uid;
        ImageView avatar = findViewById(R.id.iv_call_avatar);
        ImageLoader.loadImage(this, extras.getString("avatar"), avatar,
                R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        ((TextView) findViewById(R.id.tv_call_nick)).setText(extras.getString("nick"));
        findViewById(R.id.tv_call_answer).setOnClickListener(v -> {
            // Any direction other than 1 takes the startRoom path with the caller's uid and the
            // call id.
            if (callDirection == 1) VideoRoomActivity.start(this, uid);
            else VideoRoomActivity.startRoom(this, myUid, false, false, uid, callId, callDirection);
            finish();
        });
        findViewById(R.id.tv_call_refuse).setOnClickListener(v -> {
            // Result type 1 is the refusal. Only a reply that is present and not successful is
            // shown as a toast.
            RoomCallApi.INSTANCE.fetchCallResult(anchorId, inviteId, 1, callId, new ToastErrorCallback<ServiceResult<Object>>() {
                @Override
                public void onResponse(ServiceResult<Object> response) {
                    if (response != null && !response.isSuccess()) toast(response.getMessage());
                }
            });
            // The screen closes at once, without waiting for the reply.
            finish();
        });
    }
}
