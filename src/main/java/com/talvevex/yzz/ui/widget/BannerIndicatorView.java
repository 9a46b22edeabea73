/*
 * Draws one dot per banner and marks the one that matches the pager's page. bindViewPager rebuilds
 * the dots and moves its page listener to the new pager; select sets the selected state that the
 * dot drawable shows.
 */
package com.talvevex.yzz.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talvevex.yzz.R;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.UIUtil;

/**
 * One dot per banner; the dot of the shown banner is selected. The looping pager's positions are
 * taken modulo the banner count.
 */
public class BannerIndicatorView extends LinearLayout {
    private ViewPager viewPager;
    private ViewPager.SimpleOnPageChangeListener pageListener;

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void bindViewPager(ViewPager viewPager, final int count) {
        // Unhooks the listener from any earlier pager so that pager no longer moves these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        removeAllViews();
        // Each dot is 6 dp square with 3 dp on either side, so neighbouring dots sit 6 dp apart.
        int size = UIUtil.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.selector_banner_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        this.viewPager = viewPager;
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // count must be above zero. With 3 banners, looping position 7 selects dot 7 % 3 =
                // 1, the second.
                select(position % count);
            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        // Marks the dot for the page already shown, since no page event comes until the next
        // change.
        select(viewPager.getCurrentItem() % count);
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
