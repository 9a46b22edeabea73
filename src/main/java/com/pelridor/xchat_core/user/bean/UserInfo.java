/*
 * Holds a user profile filled from server replies. Most fields have only getters; uid, erbanNo and
 * wxId also have setters, so a caller can build an update request by setting uid and wxId on an
 * instance. UserCoreImpl keys its cache by getUid and sends getWxId when updating a profile.
 */
package com.pelridor.xchat_core.user.bean;

import java.util.List;

import io.realm.RealmList;

/**
 * A user's profile as the server sends it. callId and callDirection are filled only by the
 * pending-call poll (loop video), where the user is the other party of the call.
 */
public class UserInfo {
    /**
     * The key of UserCoreImpl's cache, and compared there with the signed-in uid to decide whether
     * this profile is the current user.
     */
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private String region;
    private String userDesc;
    /**
     * Height and weight are kept as text, not as numbers.
     */
    private String height;
    private String weight;
    private String hobby;
    /**
     * Null unless the reply provides a hobby list.
     */
    private List<HobbyListInfo> hobbyList;
    /**
     * A Realm collection type rather than a plain List.
     */
    private RealmList<UserPhoto> privatePhoto;
    private int identity;
    private int experLevel;
    private int charmLevel;
    private int realAuth;
    private int nameAuth;
    private int followNum;
    private int fansNum;
    private int liveness;
    /**
     * A long, unlike the int counters above it.
     */
    private long goldNum;
    private String wxId;
    private String phone;
    /**
     * Outside the pending-call poll this stays at Java's default of 0.
     */
    private long callId;
    private int callDirection;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public long getBirth() {
        return birth;
    }

    public String getRegion() {
        return region;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getHobby() {
        return hobby;
    }

    public List<HobbyListInfo> getHobbyList() {
        return hobbyList;
    }

    public RealmList<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    public int getIdentity() {
        return identity;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getRealAuth() {
        return realAuth;
    }

    public int getNameAuth() {
        return nameAuth;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getLiveness() {
        return liveness;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public String getWxId() {
        return wxId;
    }

    /**
     * A null value leaves wxId out of the request that requestUpdateUserInfo sends.
     */
    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String getPhone() {
        return phone;
    }

    public long getCallId() {
        return callId;
    }

    public int getCallDirection() {
        return callDirection;
    }
}
