/*
 * An activity entry holding only its name, with no setter.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class ActionDialogInfo {
    private String actName;

    public String getActName() {
        return actName;
    }
}
