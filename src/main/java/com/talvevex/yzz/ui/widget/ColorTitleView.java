/*
 * A single-line, centred tab title with 10 dp side padding, which the pager indicator switches
 * between two looks through onSelected and onDeselected.
 */
package com.talvevex.yzz.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.talvevex.yzz.ui.widget.magicindicator.buildins.UIUtil;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title: the selected one in the selected colour at full size, the others in the normal
 * colour scaled down to the minimum scale.
 */
public class ColorTitleView extends AppCompatTextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    /**
     * 1 means deselected titles are not shrunk; setMinScale(0.8f) draws them at 80%.
     */
    private float minScale = 1f;

    public ColorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        // Scaling is about the view's centre by default, so a shrunk title stays centred.
        setScaleX(minScale);
        setScaleY(minScale);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The normal colour is applied at once, so titles show it before any selection event.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // Only stored; it shows on the next onSelected call.
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
