/*
 * Implements all three ViewPager page-change callbacks with empty bodies, so registering it
 * changes no pager behavior.
 */
package com.talvevex.yzz.ui.message.activity

import android.support.v4.view.ViewPager

class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
