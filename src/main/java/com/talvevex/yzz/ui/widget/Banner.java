/*
 * A RollPagerView with only the layout-inflation constructor, so it is declared in XML rather than
 * built in code.
 */
package com.talvevex.yzz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.rollviewpager.RollPagerView;

/**
 * The home screen's auto-playing banner.
 */
public class Banner extends RollPagerView {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
