/*
 * Requests the info of a room's owner by uid.
 */
package com.pelridor.xchat_core.im.avroom;

public interface IAVRoomCore {
    void requestRoomOwnerInfo(String uid);
}
