/*
 * A room fragment that adds nothing to BaseRoomFragment's behaviour.
 */
package com.talvevex.yzz.room.avroom.fragment;

public class LiveRoomFragment extends BaseRoomFragment {
}
