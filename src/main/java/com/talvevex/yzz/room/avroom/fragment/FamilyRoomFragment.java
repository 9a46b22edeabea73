/*
 * A room fragment whose newInstance stores the room uid in its arguments through withRoomUid.
 */
package com.talvevex.yzz.room.avroom.fragment;

public class FamilyRoomFragment extends BaseRoomFragment {

    public static FamilyRoomFragment newInstance(long roomUid) {
        return withRoomUid(new FamilyRoomFragment(), roomUid);
    }
}
