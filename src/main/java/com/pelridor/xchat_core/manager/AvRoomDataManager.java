package com.pelridor.xchat_core.manager;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.LinkedList;

/** The room the user is in (set when the room socket has let them in) and its live state; main thread only. */
public class AvRoomDataManager {
    private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();

    public RoomInfo mCurrentRoomInfo;
    public int roomType;
    public int onlineNum;
    /** Server time of the newest member message applied to onlineNum. */
    private long timestamp;
    private boolean startPlayFull;
    private final LinkedList<RoomMemberComeInfo> memberComeInfos = new LinkedList<>();

    public static AvRoomDataManager get() {
        return INSTANCE;
    }

    public boolean isFirstEnterRoomOrChangeOtherRoom(long roomUid) {
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != roomUid;
    }

    /** Whether the signed-in user owns the current room. */
    public boolean isRoomOwner() {
        return isRoomOwner(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
    }

    public boolean isRoomOwner(String uid) {
        return mCurrentRoomInfo != null && String.valueOf(mCurrentRoomInfo.getUid()).equals(uid);
    }

    /** Whether account is the signed-in user. */
    public boolean isOwner(String account) {
        return String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()).equals(account);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStartPlayFull(boolean startPlayFull) {
        this.startPlayFull = startPlayFull;
    }

    /** Queues a welcome for a member who came in. */
    public void addMemberComeInfo(RoomMemberComeInfo info) {
        memberComeInfos.add(info);
    }

    public void release() {
        mCurrentRoomInfo = null;
        onlineNum = 0;
        timestamp = 0;
        startPlayFull = false;
        memberComeInfos.clear();
    }
}
