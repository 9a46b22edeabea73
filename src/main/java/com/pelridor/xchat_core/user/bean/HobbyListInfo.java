package com.pelridor.xchat_core.user.bean;

/**
 * One of a user's hobbies: the id of its first-level label and its name.
 */
public class HobbyListInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
