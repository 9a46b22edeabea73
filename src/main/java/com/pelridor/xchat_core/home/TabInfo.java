package com.pelridor.xchat_core.home;

/**
 * A room-list tab; the client adds its own tabs -2 (follow) and -1 (hot) before the server's.
 */
public class TabInfo {
    private int id;
    private String name;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
