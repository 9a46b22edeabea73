// Stand-in for blankj utilcode's SpanUtils: builds styled text for a TextView; append(text), setForegroundColor, setBold, setFontSize(size, dp), appendLine, setClickSpan, create (sets it on the view).
package com.blankj.utilcode.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public final class SpanUtils {
    private final TextView view;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence text;
    private Integer color;
    private boolean bold;
    private int size = -1;
    private boolean sizeIsDp;
    private ClickableSpan click;
    private boolean hasClick;

    private SpanUtils(TextView view) {
        this.view = view;
    }

    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    public SpanUtils append(CharSequence text) {
        apply();
        this.text = text;
        return this;
    }

    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils setForegroundColor(int color) {
        this.color = color;
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        this.size = size;
        this.sizeIsDp = isDp;
        return this;
    }

    public SpanUtils setClickSpan(int color, boolean underline, View.OnClickListener listener) {
        click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        };
        return this;
    }

    public SpannableStringBuilder create() {
        apply();
        if (hasClick) view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(builder);
        return builder;
    }

    private void apply() {
        if (text != null) {
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (color != null) builder.setSpan(new ForegroundColorSpan(color), start, end, flag);
            if (bold) builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            if (size >= 0) builder.setSpan(new AbsoluteSizeSpan(size, sizeIsDp), start, end, flag);
            if (click != null) {
                builder.setSpan(click, start, end, flag);
                hasClick = true;
            }
        }
        text = null;
        color = null;
        bold = false;
        size = -1;
        click = null;
    }
}
