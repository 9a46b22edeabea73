package com.talvevex.yzz.mvp.home;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

/**
 * Receives HomeRoomListPresenter's tabs, or a failure message that may be null.
 */
public interface IHomeRoomListView extends BaseView {

    void onTabsLoaded(List<TabInfo> tabs);

    void onTabsFailed(String msg);
}
