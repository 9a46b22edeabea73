/*
 * Receives the requestMyRoomInfo outcome: the room, or an error message.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.xchat_core.room.bean.RoomInfo;

public interface IRoomCoreClient {
    void onRequestMyRoomInfo(RoomInfo roomInfo);

    void onRequestMyRoomInfoFail(String error);
}
