package com.pelridor.xchat_core.user.bean;

/**
 * A hobby shown as a label on a profile, with whether it is selected.
 */
public class HobbyLabelInfo {
    private String name;
    private boolean select;

    public HobbyLabelInfo(String name, boolean select) {
        this.name = name;
        this.select = select;
    }
}
