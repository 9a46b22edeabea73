package com.talvevex.yzz.ui.widget.indicator.listener;

import com.talvevex.yzz.ui.home.adpater.TabNavigatorAdapter;

/**
 * The tab-click listener of TabNavigatorAdapter, under the name the room list uses.
 */
public interface OnItemSelectListener extends TabNavigatorAdapter.OnItemSelectListener {
}
