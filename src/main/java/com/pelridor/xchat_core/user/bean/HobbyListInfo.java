package com.pelridor.xchat_core.user.bean;

/**
 * One of a user's hobbies: the id of its first-level label.
 */
public class HobbyListInfo {
    private int id;

    public int getId() {
        return id;
    }
}
