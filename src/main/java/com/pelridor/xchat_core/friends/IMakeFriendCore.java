/*
 * Make-friend requests whose results arrive as IMakeFriendClient events, plus getters for both
 * label levels and the cached region lists. getFriendList filters by first and second label,
 * region code and sex, and takes paging as strings.
 */
package com.pelridor.xchat_core.friends;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;

import java.util.List;

public interface IMakeFriendCore {
    void getLabel(String pageType);

    void getFriendList(String firstLabelId, String secondLabelId, String regionCode, String sex, String pageNum, String pageSize);

    void getRegionList();

    void getLocalRegion(String pageType);

    List<LabelBean.HobbyListBean> getFirstLabel();

    List<LabelBean.TypeListBean> getSecondLabel();

    List<RegionListBean.AllBean> getCacheAllRegionList();

    List<RegionListBean.CommonBean> getCacheHotRegionList();
}
