/*
 * Lays each adapter view at the centre and moves it by translation to a point on a unit sphere
 * that turns a little each frame. setAdapter spreads the points and adds the views, run rotates
 * the points, and positionTags maps each point to offset, size and opacity. The view is its own
 * Runnable, and each scheduling path removes it before posting, so one frame is pending at most.
 */
package com.talvevex.yzz.ui.widget.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the adapter's views spread over a sphere that turns slowly; nearer tags are larger and opaque.
 */
public class TagCloudView extends ViewGroup implements Runnable {

    private static final long FRAME_MS = 40;
    private static final double STEP = 0.01;

    private TagsAdapter adapter;
    private double[][] points = new double[0][];
    private boolean stopScroll;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * adapter must be non-null; reset is the way to clear the cloud.
     */
    public void setAdapter(TagsAdapter adapter) {
        reset();
        this.adapter = adapter;
        int n = adapter.getCount();
        points = new double[n][];
        for (int i = 0; i < n; i++) {
            // z falls evenly from 1 to -1 and phi advances by the golden angle, so n = 5 gives z
            // 1, 0.5, 0, -0.5, -1; a single tag sits at z 0, which avoids dividing by zero.
            double z = n == 1 ? 0 : 1 - 2.0 * i / (n - 1);
            // r makes x² + y² + z² = 1, which keeps the point on the unit sphere.
            double r = Math.sqrt(1 - z * z);
            double phi = i * Math.PI * (3 - Math.sqrt(5));
            points[i] = new double[]{r * Math.cos(phi), r * Math.sin(phi), z};
            addView(adapter.getView(getContext(), i, this));
        }
        if (!stopScroll) {
            removeCallbacks(this);
            postDelayed(this, FRAME_MS);
        }
    }

    public void reset() {
        removeCallbacks(this);
        removeAllViews();
        adapter = null;
        points = new double[0][];
    }

    public void setStopScroll(boolean stopScroll) {
        this.stopScroll = stopScroll;
        removeCallbacks(this);
        if (!stopScroll && adapter != null) {
            postDelayed(this, FRAME_MS);
        }
    }

    @Override
    public void run() {
        // Each frame turns every point 0.01 rad about the y axis and then about the x axis; at 40
        // ms a frame, a full turn takes about 628 frames, roughly 25 s.
        double cos = Math.cos(STEP), sin = Math.sin(STEP);
        for (double[] p : points) {
            double x = p[0] * cos + p[2] * sin;
            double z = -p[0] * sin + p[2] * cos;
            p[0] = x;
            // p[2] is written while p[1] still holds the old y, and the rotated z is kept in a
            // local, so both new values use the pre-rotation inputs.
            p[2] = p[1] * sin + z * cos;
            p[1] = p[1] * cos - z * sin;
        }
        positionTags();
        if (!stopScroll && adapter != null) {
            postDelayed(this, FRAME_MS);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get their natural size; the cloud's own size is left to the default View
        // measuring.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2, cy = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
        positionTags();
    }

    private void positionTags() {
        // A 500 × 400 view gives a radius of 160 px.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        for (int i = 0; i < getChildCount() && i < points.length; i++) {
            View child = getChildAt(i);
            double[] p = points[i];
            // depth maps z in -1..1 to 1/3..1, e.g. z 0.5 gives 0.83 scale and opacity; the small
            // translationZ lets nearer tags draw over farther ones.
            float depth = (float) (p[2] + 2) / 3;
            child.setTranslationX((float) p[0] * radius);
            child.setTranslationY((float) p[1] * radius);
            child.setTranslationZ((float) p[2]);
            child.setScaleX(depth);
            child.setScaleY(depth);
            child.setAlpha(depth);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the frame loop that detaching stopped, if scrolling is allowed and an adapter
        // is set.
        setStopScroll(stopScroll);
    }
}
