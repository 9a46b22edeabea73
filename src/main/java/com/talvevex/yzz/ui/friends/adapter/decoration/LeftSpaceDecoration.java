/*
 * Adjusts the item offsets that LayoutEdgeDecoration produces, replacing only the left offset when
 * the list uses a LinearLayoutManager.
 */
package com.talvevex.yzz.ui.friends.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvevex.yzz.ui.home.adpater.decoration.LayoutEdgeDecoration;

import me.jessyan.autosize.utils.AutoSizeUtils;

//LinearLayoutManager 时 recycler 的左边距 16dp
public class LeftSpaceDecoration extends LayoutEdgeDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super runs first, so its top, right and bottom values stay, and only outRect.left is
        // overwritten afterward.
        super.getItemOffsets(outRect, view, parent, state);
        // GridLayoutManager extends LinearLayoutManager, so grids also pass this check.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                outRect.left = AutoSizeUtils.dp2px(parent.getContext(),16);
        }
    }
}
