/*
 * Builds a fixed-height bar in code: a square back icon pinned to the start and centred
 * vertically, and a centred title taken from the layout's android:text. Callers reach the icon
 * through getIvLeft or hook its taps with setOnBackBtnListener.
 */
package com.hncxco.library_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.yzz.R;

/**
 * A title bar: the back button (ivLeft) on the left and the layout's android:text as the title.
 */
public class AppToolBar extends FrameLayout {
    private final ImageView ivLeft;

    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44 dp in pixels, e.g. 132 px at density 3, used for the icon's width and height and for
        // the bar's minimum height.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        ivLeft = new ImageView(context);
        ivLeft.setImageResource(R.drawable.ic_app_toolbar_back);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        addView(ivLeft, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));

        TextView title = new TextView(context);
        // Reads only android:text; recycle must follow so the TypedArray is returned for reuse.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(array.getText(0));
        array.recycle();
        title.setTextSize(17);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMinimumHeight(size);
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public void setOnBackBtnListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }
}
