package com.talvevex.yzz.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talvevex.yzz.R;

/**
 * The level badge of a profile: an anchor (identity 1) shows the charm level, anyone else the
 * wealth (experience) level.
 */
public class MHLevelView extends AppCompatTextView {

    public MHLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
    }

    public void setLevel(int identity, int experLevel, int charmLevel) {
        if (identity == 1) {
            setText("魅力 Lv." + charmLevel);
            setBackgroundResource(R.drawable.shape_level_charm);
        } else {
            setText("财富 Lv." + experLevel);
            setBackgroundResource(R.drawable.shape_level_exper);
        }
    }
}
