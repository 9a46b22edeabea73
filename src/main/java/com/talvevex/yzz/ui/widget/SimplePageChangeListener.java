package com.talvevex.yzz.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * A page change listener whose callbacks do nothing until overridden.
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
