// Stand-in for blankj utilcode's ClickUtils under its short name f: f.a is a click listener that drops clicks on a view within 500 ms of its last one.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class f {
    static final long DEBOUNCE_MS = 500;
    static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    private f() {
    }

    public interface a extends View.OnClickListener {
        void a(View v);

        @Override
        default void onClick(View v) {
            long now = SystemClock.uptimeMillis();
            Long last = LAST_CLICK.get(v);
            if (last != null && now - last < DEBOUNCE_MS) return;
            LAST_CLICK.put(v, now);
            a(v);
        }
    }
}
