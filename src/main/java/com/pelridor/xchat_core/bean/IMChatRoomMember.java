package com.pelridor.xchat_core.bean;

/**
 * The member a chat-room message comes from, as the room server names its fields; timestamp is
 * the server time of the message and online_num the room's member count then.
 */
public class IMChatRoomMember {
    private String nick;
    private String avatar;
    private int experLevel;
    private int charmLevel;
    private String car_name;
    private String car_url;
    private long timestamp;
    private int online_num;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getCar_url() {
        return car_url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getOnline_num() {
        return online_num;
    }
}
