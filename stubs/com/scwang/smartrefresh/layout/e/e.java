// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener under its short name e.e.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface e {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
