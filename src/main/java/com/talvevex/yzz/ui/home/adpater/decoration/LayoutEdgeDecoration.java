/*
 * Gives item decorations two position tests, whether an item lies in the first line and whether it
 * lies in the last line of a RecyclerView, so subclasses can treat edge items differently. Both
 * read the parent's layout manager and branch on grid, staggered grid or linear layout and on
 * orientation. They use the caller's spanCount and, for the last line, childCount. Any other
 * layout manager gives false from both, and a plain linear layout also gives false from
 * isLastInLine.
 */
package com.talvevex.yzz.ui.home.adpater.decoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class LayoutEdgeDecoration extends RecyclerView.ItemDecoration {

    public boolean isFirstInLine(RecyclerView parent, int pos, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isFirstInLine = false;
        // GridLayoutManager extends LinearLayoutManager, so grids must be matched here before the
        // linear branch below.
        if (layoutManager instanceof GridLayoutManager ||
                layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation;
            if (layoutManager instanceof GridLayoutManager) {
                orientation = ((GridLayoutManager) layoutManager).getOrientation();
            } else {
                orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            }

            // The staggered VERTICAL constant has the same value as the grid one, so one test
            // covers both. In a vertical grid the first spanCount positions form the top row; with
            // 3 spans, positions 0, 1 and 2. In a horizontal grid each column starts at a multiple
            // of spanCount, such as 0, 3 and 6.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                isFirstInLine = pos < spanCount;
            } else {
                isFirstInLine = pos % spanCount == 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            //是水平或者垂直
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            //0 水平
            if (orientation == OrientationHelper.VERTICAL) {
                // In a vertical list only position 0 is first. The else branch returns true, so
                // every item of a horizontal list counts as first.
                isFirstInLine = pos == 0;
            } else {
                return true;
            }
        }
        return isFirstInLine;
    }

    public boolean isLastInLine(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isLastInLine = false;
        // spanCount must be greater than zero, because both grid branches divide by it or take
        // remainders with it.
        if (layoutManager instanceof GridLayoutManager) {
            // Vertical: lineCount is childCount divided by spanCount, rounded up. For example, 7
            // items in 3 spans give 3 lines, so only position 6 is last. Horizontal: the item that
            // ends each group of spanCount, as for the staggered grid below.
            int lineCount = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;
            isLastInLine = ((GridLayoutManager) layoutManager).getOrientation() == GridLayoutManager.VERTICAL
                    ? lineCount == pos / spanCount + 1 : (pos + 1) % spanCount == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // For example, with 7 items and 3 spans, positions 6 and above count as last; with 6
                // items, positions 3 and above.
                isLastInLine = pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            } else {
                // A horizontal staggered grid treats every item that closes a group of spanCount
                // as last. With 3 spans, that is positions 2, 5 and 8.
                isLastInLine = ((pos + 1) % spanCount == 0);
            }
        }
        return isLastInLine;
    }
}
