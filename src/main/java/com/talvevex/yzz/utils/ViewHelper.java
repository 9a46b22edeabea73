/*
 * attach registers a layout listener on root that scrolls it up by however far content's bottom
 * falls below the visible window frame; detach removes it and scrolls back to the top.
 */
package com.talvevex.yzz.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * While attached, scrolls root up so that content stays above the soft keyboard.
 */
public class ViewHelper {
    private final View root;
    private final View content;
    /**
     * Held in a field so detach removes the same listener instance.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::keepContentVisible;

    public ViewHelper(View root, View content) {
        this.root = root;
        this.content = content;
    }

    public void attach() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void detach() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        root.scrollTo(0, 0);
    }

    private void keepContentVisible() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        content.getLocationInWindow(location);
        // Root's current scroll is counted back in, so each pass targets the same value: bottom
        // 1500 with visible bottom 1200 scrolls 300; with the keyboard closed it falls to 0.
        int contentBottom = location[1] + root.getScrollY() + content.getHeight();
        int scroll = Math.max(0, contentBottom - visible.bottom);
        if (scroll != root.getScrollY()) root.scrollTo(0, scroll);
    }
}
