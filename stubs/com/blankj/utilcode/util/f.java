// Stand-in for blankj utilcode's ClickUtils under its short name f: f.a is a click listener that drops clicks within 500 ms of the last one.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public final class f {
    static final long DEBOUNCE_MS = 500;
    static long lastClick = -DEBOUNCE_MS;

    private f() {
    }

    public interface a extends View.OnClickListener {
        void a(View v);

        @Override
        default void onClick(View v) {
            long now = SystemClock.uptimeMillis();
            if (now - lastClick < DEBOUNCE_MS) return;
            lastClick = now;
            a(v);
        }
    }
}
