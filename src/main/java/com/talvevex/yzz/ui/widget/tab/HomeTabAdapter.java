package com.talvevex.yzz.ui.widget.tab;

import android.content.Context;

import com.talvevex.yzz.ui.home.adpater.TabNavigatorAdapter;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

/**
 * The home screen's room tabs, with the indicator line at the bottom edge.
 */
public class HomeTabAdapter extends TabNavigatorAdapter {

    public HomeTabAdapter(Context context, List<TabInfo> tabs) {
        super(context, tabs, 0);
    }
}
