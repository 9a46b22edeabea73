/*
 * onPositionDataProvide supplies the title bounds and the page callbacks supply the position and
 * fraction; onDraw blends the edges of the current and next titles by that fraction and draws a
 * rounded rectangle of lineHeight along the bottom. Nothing is drawn until bounds arrive. The
 * setters only store values, which show at the next draw.
 */
package com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A rounded line at the bottom edge, under the selected title; it slides with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line has the width given by setLineWidth, centred under the title. */
    public static final int MODE_EXACTLY = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode = MODE_MATCH_EDGE;
    /**
     * Starts at 0, giving a line with no height until setLineHeight is called.
     */
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Rect> titleBounds;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds == null || titleBounds.isEmpty()) {
            return;
        }
        int last = titleBounds.size() - 1;
        Rect current = titleBounds.get(Math.min(position, last));
        // Clamping to the last title makes the final page blend with itself, so the line stays
        // under it.
        Rect next = titleBounds.get(Math.min(position + 1, last));
        float left = left(current) + (left(next) - left(current)) * positionOffset;
        // Match-edge example: titles at 0–100 and 100–300, position 0, offset 0.5 give left 50 and
        // right 200.
        float right = right(current) + (right(next) - right(current)) * positionOffset;
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private float left(Rect title) {
        // Centred: a title at 100 with width 200 and lineWidth 40 gives a line from 180 to 220.
        return mode == MODE_EXACTLY ? title.left + (title.width() - lineWidth) / 2 : title.left;
    }

    private float right(Rect title) {
        return mode == MODE_EXACTLY ? left(title) + lineWidth : title.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selection snaps the offset to 0, putting the line wholly under the selected title.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * The line takes the first colour.
     */
    public void setColors(int... colors) {
        // colors needs at least one entry.
        paint.setColor(colors[0]);
    }
}
