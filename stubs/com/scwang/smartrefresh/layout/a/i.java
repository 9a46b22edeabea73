// Stand-in for SmartRefreshLayout 1.x's RefreshLayout under its short name a.i.
package com.scwang.smartrefresh.layout.a;

public interface i {
}
