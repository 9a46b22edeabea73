/*
 * A Toolbar that inflates a centred title and an optional right-side text, and forwards taps on
 * that text to a listener. The right text is hidden whenever it is set to empty.
 */
package com.talvevex.yzz.ui.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvevex.yzz.R;

public class TitleToolbar extends Toolbar implements View.OnClickListener {

    private TextView titleView;

    private TextView rightTextView;

    private OnRightTextClickListener rightTextClickListener;

    /**
     * This is the only constructor, and it needs an AttributeSet, so the toolbar has to be
     * inflated from a layout.
     */
    public TitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_title_toolbar, this);
        titleView = findViewById(R.id.tv_title);
        rightTextView = findViewById(R.id.tv_right_text);
        rightTextView.setOnClickListener(this);
    }

    public void setCenterTitle(int resId) {
        titleView.setText(resId);
    }

    public void setCenterTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Empty or null text hides the view with GONE, so it takes no space; any other text shows it.
     */
    public void setRightText(CharSequence text) {
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        rightTextView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only rightTextView registers this listener, and its taps are forwarded only while a
        // listener is set.
        switch (v.getId()) {
            case R.id.toolbar:
                break;
            case R.id.tv_right_text:
                if (rightTextClickListener != null) {
                    rightTextClickListener.onRightTextClick();
                }
                break;
            default:
                break;
        }
    }

    public void setOnRightTextClickListener(OnRightTextClickListener rightTextClickListener) {
        this.rightTextClickListener = rightTextClickListener;
    }

    /**
     * Receives taps on the right-side text.
     */
    public interface OnRightTextClickListener {

        void onRightTextClick();
    }
}
