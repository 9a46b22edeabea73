package com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title inside CommonNavigator; implementations are Views.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
