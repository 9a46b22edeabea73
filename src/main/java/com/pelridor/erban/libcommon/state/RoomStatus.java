package com.pelridor.erban.libcommon.state;

/**
 * The last room enter / exit status the video room reported.
 */
public class RoomStatus {
    private static int enterStatus;
    private static int exitStatus;

    public static void setEnterStatus(int status) {
        enterStatus = status;
    }

    public static void setExitStatus(int status) {
        exitStatus = status;
    }

    public static int getEnterStatus() {
        return enterStatus;
    }

    public static int getExitStatus() {
        return exitStatus;
    }
}
