/*
 * A single album photo with its pid and photoUrl, both settable; UserInfo holds these as
 * privatePhoto.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * One photo of a user's album.
 */
public class UserPhoto {
    private int pid;
    private String photoUrl;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
