package com.talvevex.yzz.ui.widget.indicator;

import android.content.Context;

import com.talvevex.yzz.ui.home.adpater.TabNavigatorAdapter;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

/**
 * The room list's tabs, with the indicator line at the bottom edge.
 */
public class TabIndicatorAdapter extends TabNavigatorAdapter {

    public TabIndicatorAdapter(Context context, List<TabInfo> tabs) {
        super(context, tabs, 0);
    }
}
