package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.List;

public interface IVideoRoomView extends BaseView {

    void requestRoomInfoSuccessView(RoomInfo roomInfo);

    void requestRoomInfoFailView(String error);

    /** The room is gone (its owner is offline). */
    void showFinishRoomView();

    /** In the room and on the call engine. */
    void enterRoomSuccess();

    void enterRoomFail(int code, String error);

    /** The owner has blacklisted the user. */
    void showBlackEnterRoomView();

    /** A caller is in the room: now invite its owner. */
    void userInvite();

    /** Another caller already holds the caller's mic (0). */
    void existsUserBy0Mic();

    void exitRoom(RoomInfo roomInfo);

    void onGetActionDialog(List<ActionDialogInfo> infos);
}
