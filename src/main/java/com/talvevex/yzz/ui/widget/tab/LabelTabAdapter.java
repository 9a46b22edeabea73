/*
 * Turns second-level labels into TabInfo entries, keeping their order, id and name, and hands them
 * to TabNavigatorAdapter.
 */
package com.talvevex.yzz.ui.widget.tab;

import android.content.Context;

import com.talvevex.yzz.ui.home.adpater.TabNavigatorAdapter;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per second-level label, titled with the label's name.
 */
public class LabelTabAdapter extends TabNavigatorAdapter {

    public LabelTabAdapter(Context context, List<LabelBean.TypeListBean> labels) {
        super(context, toTabs(labels), 0);
    }

    /**
     * labels must not be null; an empty list gives no tabs, and the new list means later changes
     * to labels don't reach the tabs.
     */
    private static List<TabInfo> toTabs(List<LabelBean.TypeListBean> labels) {
        List<TabInfo> tabs = new ArrayList<>();
        for (LabelBean.TypeListBean label : labels) {
            tabs.add(new TabInfo(label.getId(), label.getName()));
        }
        return tabs;
    }
}
