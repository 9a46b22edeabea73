/*
 * Base for the room fragments. It holds the online-count label and shows a dialog listing the
 * room's activities. Subclass factories pass their room uid through withRoomUid. A subclass that
 * overrides onFindViews must call super first so the count view is bound.
 */
package com.talvevex.yzz.room.avroom.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.fragment.BaseFragment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;

import java.util.List;

/**
 * The content of a room screen: its online count and the room's activities.
 */
public abstract class BaseRoomFragment extends BaseFragment {

    private TextView onlineNumView;

    /**
     * Stores roomUid under the key "roomUid" in a new arguments bundle and returns the same
     * fragment, so a factory can return the call's result directly.
     */
    static <T extends BaseRoomFragment> T withRoomUid(T fragment, long roomUid) {
        Bundle args = new Bundle();
        args.putLong("roomUid", roomUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    protected void onFindViews() {
        onlineNumView = getView().findViewById(R.id.tv_online_num);
        // Seeds the label with the count AvRoomDataManager holds at this moment; later changes
        // arrive through updateOnlineNum.
        updateOnlineNum(AvRoomDataManager.get().onlineNum);
    }

    public void updateOnlineNum(int onlineNum) {
        // A call made before onFindViews has bound the view is ignored instead of failing.
        if (onlineNumView != null) onlineNumView.setText("在线 " + onlineNum);
    }

    public void showActionDialog(List<ActionDialogInfo> infos) {
        // An empty list shows no dialog. No click handler is given, so the rows only list the
        // activity names.
        if (infos.isEmpty()) return;
        String[] names = new String[infos.size()];
        for (int i = 0; i < names.length; i++) names[i] = infos.get(i).getActName();
        new AlertDialog.Builder(mContext).setTitle("活动").setItems(names, null).show();
    }
}
