// Stand-in for SmartRefreshLayout 1.x: holds its content, runs the refresh / load-more listeners on autoRefresh / autoLoadMore (no pull gesture) and keeps the enabled and refreshing / loading states.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * No header, footer or pull gesture: refresh and load-more start only from autoRefresh and
 * autoLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private Runnable onRefresh;
    private Runnable onLoadMore;
    private final Runnable endRefresh = () -> refreshing = false;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        removeCallbacks(endRefresh);
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishRefresh(int delayMs) {
        removeCallbacks(endRefresh);
        postDelayed(endRefresh, delayMs);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMore = () -> listener.onLoadMore(this);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        onRefresh = () -> listener.onRefresh(this);
        onLoadMore = () -> listener.onLoadMore(this);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefresh = () -> listener.onRefresh(this);
        return this;
    }

    /**
     * Runs the refresh listener at once on the calling thread, where SmartRefreshLayout animates
     * the header first and calls the listener afterwards.
     */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        refreshing = true;
        if (onRefresh != null) onRefresh.run();
        return true;
    }

    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loading) return false;
        loading = true;
        if (onLoadMore != null) onLoadMore.run();
        return true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }
}
