/*
 * Adds a one-to-one video call to the room fragment. startVideoCall shows the other party's uid
 * and starts a running-time clock. notifyHeartAdd shows the latest heart tip and count.
 * onActivityFinish stops the clock and leaves the RTC channel. The views are bound in onFindViews,
 * so the first two calls need it to have run.
 */
package com.talvevex.yzz.room.avroom.fragment;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;
import com.pelridor.xchat_core.manager.RtcEngineManager;

/**
 * The one-to-one video room: the call with the other party (its id and running time) and the hearts
 * that gifts bring.
 */
public class OwnerRoomFragment extends BaseRoomFragment {

    private Chronometer callTimeView;
    private TextView callPartyView;
    private TextView heartView;

    public static OwnerRoomFragment newInstance(long roomUid) {
        return withRoomUid(new OwnerRoomFragment(), roomUid);
    }

    @Override
    protected void onFindViews() {
        // Keeps the base binding of the online-count view before binding this fragment's own
        // views.
        super.onFindViews();
        callTimeView = getView().findViewById(R.id.ch_call_time);
        callPartyView = getView().findViewById(R.id.tv_call_party);
        heartView = getView().findViewById(R.id.tv_heart);
    }

    public void startVideoCall(long objUid, long callId) {
        callPartyView.setText("与 " + objUid + " 视频通话中");
        callPartyView.setVisibility(View.VISIBLE);
        // Setting the base to the current elapsed time makes the chronometer count up from 00:00.
        callTimeView.setBase(SystemClock.elapsedRealtime());
        callTimeView.setVisibility(View.VISIBLE);
        callTimeView.start();
    }

    public void notifyHeartAdd(HeartAttachment attachment) {
        heartView.setText(attachment.getTips() + "  ❤" + attachment.getLatestHeart());
        heartView.setVisibility(View.VISIBLE);
    }

    /** The room screen is closing: the call ends. */
    public void onActivityFinish() {
        // The clock may still be unbound if the view never appeared. The channel is left in either
        // case.
        if (callTimeView != null) callTimeView.stop();
        RtcEngineManager.get().leaveChannel();
    }
}
