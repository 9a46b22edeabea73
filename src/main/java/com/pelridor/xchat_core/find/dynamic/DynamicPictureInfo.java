package com.pelridor.xchat_core.find.dynamic;

/**
 * One picture of a dynamic (post).
 */
public class DynamicPictureInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
