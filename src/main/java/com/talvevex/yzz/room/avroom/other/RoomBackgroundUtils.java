/*
 * Maps a room's backPic string to a built-in background drawable, falling back to the first entry.
 */
package com.talvevex.yzz.room.avroom.other;

import com.talvevex.yzz.R;

/**
 * The built-in room backgrounds, chosen by the room's backPic index.
 */
public class RoomBackgroundUtils {

    private static final int[] BACKGROUNDS = {R.drawable.room_bg_0, R.drawable.room_bg_1};

    public static int getBackgroundRes(String backPic) {
        try {
            // For example, "1" gives room_bg_1, while "5", "-1", "abc" or null all fall back to
            // room_bg_0.
            int index = Integer.parseInt(backPic);
            if (index >= 0 && index < BACKGROUNDS.length) return BACKGROUNDS[index];
        } catch (NumberFormatException ignored) {
        }
        return getDefaultBackgroundRes();
    }

    public static int getDefaultBackgroundRes() {
        return BACKGROUNDS[0];
    }
}
