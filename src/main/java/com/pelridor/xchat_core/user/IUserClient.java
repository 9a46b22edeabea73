/*
 * Callbacks that UserCoreImpl raises by method name through notifyClients when a profile, the
 * signed-in profile or a gift-wall request finishes.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.GiftWallInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

public interface IUserClient {
    void onRequestUserInfo(UserInfo info);

    void onCurrentUserInfoUpdate(UserInfo userInfo);

    void onRequestGiftWall(List<GiftWallInfo> giftWallInfoList);

    void onRequestGiftWallFail(String msg);
}
