/*
 * Holds an entrant's nickname, avatar, levels and car details for the welcome queue that
 * AvRoomDataManager.addMemberComeInfo fills. There are setters but no getters here, so each entry
 * is filled field by field after construction.
 */
package com.pelridor.xchat_core.bean;

/**
 * A member who entered the room, queued for the welcome message.
 */
public class RoomMemberComeInfo {
    private String nickName;
    private String avatar;
    private int experLevel;
    private int charmLevel;
    private String carName;
    private String carImgUrl;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }
}
