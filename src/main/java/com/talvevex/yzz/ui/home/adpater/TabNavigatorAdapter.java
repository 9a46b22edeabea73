/*
 * Builds the tab titles and the underline indicator for a tab navigator from a list of TabInfo.
 * Each title view gets the configured colors, the text size and a 0.9 minimum scale. A tap on a
 * title reports its index to an optional OnItemSelectListener; this class does not switch pages
 * itself. The indicator is a rounded line in the selected color, raised by bottomMargin. The
 * setters only change fields that are read when views are built, so they affect views created
 * after the call.
 */
package com.talvevex.yzz.ui.home.adpater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.talvevex.yzz.R;
import com.talvevex.yzz.ui.widget.ColorTitleView;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.UIUtil;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private List<TabInfo> tabs;
    //文字没选中时颜色
    private int normalColor = R.color.color_AEACAF;
    //文字选中时颜色 底部横线颜色
    private int selectedColor = R.color.color_8C63F6;
    //字体大小
    private int textSize = 16;
    /**
     * Colors and dp sizes are resolved against this constructor context, not against the context
     * passed to getTitleView or getIndicator.
     */
    private Context context;
    //距底部的边距
    private int bottomMargin;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * This takes a color resource ID, not a color value. The ID is resolved through
     * ContextCompat.getColor when titles are built.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * This is also a resource ID. It colors both the selected title text and the indicator line.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        // A null tab list reports zero tabs. getTitleView reads tabs directly, so it relies on i
        // being below this count.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        ColorTitleView title= new ColorTitleView(context);
        title.setNormalColor(ContextCompat.getColor(this.context, normalColor));
        title.setSelectedColor(ContextCompat.getColor(this.context, selectedColor));
        title.setMinScale(0.9f);
        title.setTextSize(textSize);
        title.setText(tabs.get(i).getName());
        // i is final and captured, so each title reports the index it was built for.
        title.setOnClickListener((view) -> handleItemClick(i,view));
        return title;
    }

    private void handleItemClick(int position,View view){
        if(onItemSelectListener != null){
            onItemSelectListener.onItemSelect(position);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // The line height, corner radius and width are given in dp and converted to pixels: 3, 3
        // and 20 dp.
        indicator.setLineHeight(UIUtil.dip2px(this.context, 3));
        indicator.setRoundRadius(UIUtil.dip2px(this.context, 3));
        indicator.setLineWidth(UIUtil.dip2px(this.context, 20));
        indicator.setColors(ContextCompat.getColor(this.context, selectedColor));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // bottomMargin is applied as passed to the constructor, with no dp conversion like the
        // line sizes above.
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    private OnItemSelectListener onItemSelectListener;
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
