/*
 * A room fragment that keeps BaseRoomFragment's behaviour without change.
 */
package com.talvevex.yzz.room.avroom.fragment;

public class AudioRoomFragment extends BaseRoomFragment {
}
