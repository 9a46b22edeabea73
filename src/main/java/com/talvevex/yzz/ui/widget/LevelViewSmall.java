/*
 * Builds two white 10 sp TextViews on coloured backgrounds, added in order so the wealth badge
 * comes before the charm badge; each setter writes the text of its own badge.
 */
package com.talvevex.yzz.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.yzz.R;

/**
 * Two small badges side by side: the wealth (experience) level and the charm level.
 */
public class LevelViewSmall extends LinearLayout {
    private final TextView experView;
    private final TextView charmView;

    public LevelViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of these calls fixes the order of the badges in the layout.
        experView = badge(R.drawable.shape_level_exper);
        charmView = badge(R.drawable.shape_level_charm);
    }

    private TextView badge(int background) {
        TextView badge = new TextView(getContext());
        badge.setBackgroundResource(background);
        badge.setTextSize(10);
        badge.setTextColor(Color.WHITE);
        addView(badge);
        return badge;
    }

    public void setExperLevel(int experLevel) {
        // The text is Lv. plus the number, e.g. 12 gives Lv.12; each badge stays empty until it is
        // set.
        experView.setText("Lv." + experLevel);
    }

    public void setCharmLevel(int charmLevel) {
        charmView.setText("Lv." + charmLevel);
    }
}
