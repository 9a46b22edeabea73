/*
 * Builds its views in setAdapter: titles go into a LinearLayout and the adapter's indicator into a
 * frame drawn beneath it, both inside a horizontal scroll view. Each layout pass hands the titles'
 * bounds to the indicator, and page events from MagicIndicator move the indicator and change which
 * title is selected. adjustMode is read only inside setAdapter, so setAdjustMode must come before
 * it to take effect. The selected index survives an adapter change and is applied to the new
 * titles.
 */
package com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of the adapter's titles with its indicator behind them. In adjust mode the
 * titles share the width evenly and nothing scrolls. The views are built when the adapter is set.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    /**
     * Added to the shared frame before titleContainer, so the indicator is drawn under the titles.
     */
    private final FrameLayout indicatorContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int selectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Wrap-content width lets the row grow wider than the screen and scroll; in adjust mode
        // fillViewport stretches it to the scroll view's width instead.
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // Clearing both containers lets setAdapter be called again without stacking old titles or
        // indicators.
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        scrollView.setFillViewport(adjustMode);
        // A null adapter leaves no titles and no indicator.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            // Width 0 with weight 1 splits the width evenly: three titles in a 900 px navigator
            // get 300 px each.
            titleContainer.addView(title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        // An indicator that is not a View still receives page events but is never shown.
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator);
        }
        // An index past the new title count selects no title and skips the scroll.
        onPageSelected(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        // A new list is built each pass; the titles and the indicator frame both fill the same
        // parent from its origin, so title coordinates serve as indicator coordinates.
        List<Rect> titleBounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        indicator.onPositionDataProvide(titleBounds);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Marks the title at position selected and the others not, moves the indicator there and
     * scrolls the title into the middle.
     */
    public void onPageSelected(int position) {
        selectedIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast holds because setAdapter adds only the adapter's title views.
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (position >= 0 && position < count) {
            View title = titleContainer.getChildAt(position);
            // Centres the title: left 600 and width 200 in a 400 px scroll view give 600 + 100 −
            // 200 = 500; the scroll view keeps the value within its range, so titles near the ends
            // stop short of the middle.
            scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }
}
