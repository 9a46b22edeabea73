/*
 * Room fragment whose newInstance hands the room uid to withRoomUid.
 */
package com.talvevex.yzz.room.avroom.fragment;

public class PkRoomFragment extends BaseRoomFragment {

    public static PkRoomFragment newInstance(long roomUid) {
        return withRoomUid(new PkRoomFragment(), roomUid);
    }
}
