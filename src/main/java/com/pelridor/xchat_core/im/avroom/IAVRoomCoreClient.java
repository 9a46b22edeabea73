/*
 * Listener for room entrants, welcome processing and the owner-info lookup's result.
 * IMNetEaseManager raises onUserCome on memberIn pushes.
 */
package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.user.bean.UserInfo;

public interface IAVRoomCoreClient {
    void onUserCome(ChatRoomMessage chatRoomMessage);

    void dealUserComeMsg();

    void onRequestRoomOwnerInfo(UserInfo owner);

    void onRequestRoomOwnerInfoFail(String error);
}
