/*
 * Gives every photo grid cell the same inset on each side, converted to pixels for the current
 * screen.
 */
package com.talvevex.yzz.ui.me.user.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.jessyan.autosize.utils.AutoSizeUtils;

// 照片网格每格四周 2dp 的间距
public class PhotoSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets 2dp, so two neighbouring cells end up 4dp apart.
        int space = AutoSizeUtils.dp2px(parent.getContext(), 2);
        outRect.set(space, space, space, space);
    }
}
