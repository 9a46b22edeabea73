/*
 * Carries room fields between Android components as a Parcelable. The Parcel constructor reads the
 * twelve values in exactly the order writeToParcel writes them. CREATOR rebuilds each instance
 * through that constructor. Arrays come back sized but filled with nulls.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room as the server sends it. uid is the owner, roomId the chat room, erbanNo the owner's
 * public number. Subclasses (HomeRoom) read and write these fields first in their parcel.
 */
public class RoomInfo implements Parcelable {
    private long uid;
    private long roomId;
    private long erbanNo;
    protected String title;
    protected int onlineNum;
    private int type;
    private String roomTag;
    private String roomPwd;
    private String backPic;
    private String backPicUrl;
    private int applyAccount;
    public String tagPict;

    /**
     * The only public constructor sets applyAccount alone, and every other field stays 0 or null.
     */
    public RoomInfo(int applyAccount) {
        this.applyAccount = applyAccount;
    }

    /**
     * Reads must mirror writeToParcel field by field. Adding a field means adding it at the same
     * position in both, or every later value shifts, for example an int read where a long was
     * written.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        roomId = in.readLong();
        erbanNo = in.readLong();
        title = in.readString();
        onlineNum = in.readInt();
        type = in.readInt();
        roomTag = in.readString();
        roomPwd = in.readString();
        backPic = in.readString();
        backPicUrl = in.readString();
        applyAccount = in.readInt();
        tagPict = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(roomId);
        dest.writeLong(erbanNo);
        dest.writeString(title);
        dest.writeInt(onlineNum);
        dest.writeInt(type);
        dest.writeString(roomTag);
        dest.writeString(roomPwd);
        dest.writeString(backPic);
        dest.writeString(backPicUrl);
        dest.writeInt(applyAccount);
        dest.writeString(tagPict);
    }

    /**
     * Returns 0 because the parcel holds only numbers and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getType() {
        return type;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }
}
