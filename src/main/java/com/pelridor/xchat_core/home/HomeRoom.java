/*
 * A home-screen room entry that extends RoomInfo with the owner's gender, avatar and nick, plus a
 * list item type, a status, a follow flag and a nested list of recommended rooms of the same type.
 * Being Parcelable lets it pass between Android components. As a MultiItemEntity, an adapter can
 * choose a layout from itemType. As an ILabel, shared views can read its cover, label, title,
 * online count and room id without knowing the concrete class. The parcel constructor and
 * writeToParcel must stay in step with each other.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.ILabel;

import java.util.List;

public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity, ILabel {

    public HomeRoom(int applyAccount) {
        super(applyAccount);
    }

    private String customLabel;

    private int gender;
    private String avatar;
    private String nick;
    /**
     * getItemType returns this value to the adapter. It stays 0 unless it is set through
     * setItemType or directly, since the field is public.
     */
    public int itemType = 0;

    private int status = 0;

    private boolean follow;

    private List<HomeRoom> recommendList;

    private String frameUrl;

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<HomeRoom> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HomeRoom> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, after the superclass has
     * read its own part. A new field must go into the same position in both methods, or every
     * later field is read from the wrong bytes.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        gender = in.readInt();
        avatar = in.readString();
        nick = in.readString();
        itemType = in.readInt();
        status = in.readInt();
        // Each nested entry is rebuilt through this class's CREATOR, so recommended rooms come
        // back as HomeRoom objects with their own recommendList. A list written as null is read
        // back as null.
        recommendList = in.createTypedArrayList(CREATOR);
        customLabel = in.readString();
        frameUrl = in.readString();
    }

    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeInt(itemType);
        dest.writeInt(status);
        // writeTypedList calls writeToParcel on each nested room, so recommendations of
        // recommendations are written recursively.
        dest.writeTypedList(recommendList);
        dest.writeString(customLabel);
        dest.writeString(frameUrl);
    }


    /**
     * The owner's avatar serves as the cover image.
     */
    @Override
    public String getProxyCover() {
        return avatar;
    }

    @Override
    public String getProxyLabel() {
        // The label comes from the room tag that RoomInfo holds.
        return getRoomTag();
    }

    @Override
    public String getProxyTitle() {
        return title;
    }

    /**
     * onlineNum is formatted in decimal, so 37 becomes "37".
     */
    @Override
    public String getProxyOnLineCount() {
        return String.valueOf(onlineNum);
    }

    /**
     * Views get the erbanNo as text for the room id, so 100234 becomes "100234".
     */
    @Override
    public String roomId() {
        return String.valueOf(getErbanNo());
    }
}
