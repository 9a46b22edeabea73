// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener under its short name e.b.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.i;

public interface b {
    void onLoadMore(i refreshLayout);
}
