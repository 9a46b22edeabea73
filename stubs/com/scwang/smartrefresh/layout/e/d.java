// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener under its short name e.d.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.i;

public interface d {
    void onRefresh(i refreshLayout);
}
