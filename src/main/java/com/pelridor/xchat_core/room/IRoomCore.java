/*
 * Asks for the signed-in user's room of a given type.
 */
package com.pelridor.xchat_core.room;

public interface IRoomCore {
    void requestMyRoomInfo(int type);
}
