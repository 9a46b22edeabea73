package com.pelridor.erban.libcommon.widget;

/**
 * One entry of an action sheet: its title and what a tap on it runs.
 */
public class ButtonItem {
    private final String title;
    private final OnClickListener listener;

    public ButtonItem(String title, OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
