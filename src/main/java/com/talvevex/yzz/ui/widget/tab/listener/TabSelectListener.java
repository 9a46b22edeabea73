package com.talvevex.yzz.ui.widget.tab.listener;

import com.talvevex.yzz.ui.home.adpater.TabNavigatorAdapter;

/**
 * The tab-click listener of TabNavigatorAdapter, under the name the tab screens use.
 */
public interface TabSelectListener extends TabNavigatorAdapter.OnItemSelectListener {
}
