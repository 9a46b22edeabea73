// Stand-in for blankj utilcode's ClickUtils: OnDebouncingClickListener drops clicks on a view within 500 ms of its last one.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class ClickUtils {
    static final long DEBOUNCE_MS = 500;
    static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    private ClickUtils() {
    }

    public abstract static class OnDebouncingClickListener implements View.OnClickListener {
        public abstract void onDebouncingClick(View v);

        @Override
        public final void onClick(View v) {
            long now = SystemClock.uptimeMillis();
            Long last = LAST_CLICK.get(v);
            if (last != null && now - last < DEBOUNCE_MS) return;
            LAST_CLICK.put(v, now);
            onDebouncingClick(v);
        }
    }
}
