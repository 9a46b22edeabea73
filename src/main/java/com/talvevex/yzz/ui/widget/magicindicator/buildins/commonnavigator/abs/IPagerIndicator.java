package com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the tab titles; implementations are Views placed behind the titles.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * The bounds of each title, in the coordinates of the indicator's container.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
