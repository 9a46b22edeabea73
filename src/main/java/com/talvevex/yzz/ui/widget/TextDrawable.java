/*
 * A TextView that shows left, right and top drawables at explicit pixel sizes, taken from XML
 * attributes or replaced later through setters. Sizes are read only for drawables given in XML,
 * and each defaults to 20dp. onMeasure sets each drawable's bounds from these sizes, and onDraw
 * reapplies the drawables as compound drawables.
 */
package com.talvevex.yzz.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pelridor.erban.R;

/**
 * 带Drawable的TextView
 */

public class TextDrawable extends AppCompatTextView {

    private Drawable drawableLeft;
    private Drawable drawableRight;
    private Drawable drawableTop;
    /**
     * Pixel sizes read once in initAttributes. They stay 0 for a side with no drawable in XML, so
     * a drawable set later on that side gets zero-size bounds.
     */
    private int leftWidth;
    private int rightWidth;
    private int topWidth;
    private int leftHeight;
    private int rightHeight;
    private int topHeight;
    /**
     * Kept so the resource-id setters can load drawables.
     */
    private Context context;

    public TextDrawable(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    public TextDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TextDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(context, attrs);
    }

    /**
     * Reads the three drawables, and only for those present their width and height. recycle
     * returns the TypedArray once reading is done, so it is not touched after that.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextDrawable);

        drawableLeft = ta.getDrawable(R.styleable.TextDrawable_leftDrawable);
        drawableRight = ta.getDrawable(R.styleable.TextDrawable_rightDrawable);
        drawableTop = ta.getDrawable(R.styleable.TextDrawable_topDrawable);

        if (drawableLeft != null) {
            leftWidth = ta.getDimensionPixelOffset(R.styleable.TextDrawable_leftDrawableWidth, dpToPx(context, 20));
            leftHeight = ta.getDimensionPixelOffset(R.styleable.TextDrawable_leftDrawableHeight, dpToPx(context, 20));
        }
        if (drawableRight != null) {
            rightWidth = ta.getDimensionPixelOffset(R.styleable.TextDrawable_rightDrawableWidth, dpToPx(context, 20));
            rightHeight = ta.getDimensionPixelOffset(R.styleable.TextDrawable_rightDrawableHeight, dpToPx(context, 20));
        }
        if (drawableTop != null) {
            topWidth = ta.getDimensionPixelOffset(R.styleable.TextDrawable_topDrawableWidth, dpToPx(context, 20));
            topHeight = ta.getDimensionPixelOffset(R.styleable.TextDrawable_topDrawableHeight, dpToPx(context, 20));
        }
        ta.recycle();
    }

    /**
     * Rounds to the nearest pixel. Example: 20dp at density 2.625 is 52.5 + 0.5, truncated to 53.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Each drawable's bounds start at 0,0 with its configured size, because setCompoundDrawables
     * draws with the bounds already set on the drawable.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, leftWidth, leftHeight);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, rightWidth, rightHeight);

        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, topWidth, topHeight);
        }

    }

    /**
     * The drawables are applied on every draw, so a setter's new drawable takes effect through
     * invalidate. The bottom slot is always null.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, null);
    }

    public void setDrawableLeft(Drawable drawable) {
        this.drawableLeft = drawable;
        invalidate();
    }

    /**
     * Loads the drawable through the stored context; it uses the size already configured for the
     * left side.
     */
    public void setDrawableLeft(int resId) {
        this.drawableLeft = context.getResources().getDrawable(resId);
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        this.drawableRight = drawable;
        invalidate();
    }

    public void setDrawableRight(int resId) {
        this.drawableRight = context.getResources().getDrawable(resId);
        invalidate();
    }

    public void setDrawableTop(Drawable drawable) {
        this.drawableTop = drawable;
        invalidate();
    }

    public void setDrawableTop(int resId) {
        this.drawableTop = context.getResources().getDrawable(resId);
        invalidate();
    }
}
