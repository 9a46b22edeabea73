/*
 * Listener for the make-friend requests. Labels, the filtered user list, the city list and the
 * user's located city each report success with their data, or failure with no details.
 */
package com.pelridor.xchat_core.friends;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

public interface IMakeFriendClient {
    void onLabelSucceed(LabelBean label, String pageType);

    void onLabelFail();

    void onFriendListSucceed(List<UserInfo> users, String firstLabelId, String secondLabelId);

    void onFriendListFail();

    void onRegionListSucceed(RegionListBean regionList);

    void onRegionListFail();

    void onLocalRegionSucceed(LocalRegionBean localRegion, String pageType);

    void onLocalRegionFail();
}
