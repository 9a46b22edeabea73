package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;

public interface IUserCore {
    void requestUserInfo(long uid);

    /** The cached user; asks the server when refresh is set or nothing is cached. */
    UserInfo getCacheUserInfoByUid(long uid, boolean refresh);

    UserInfo getCacheLoginUserInfo();

    void requestUpdateUserInfo(UserInfo userInfo);

    void requestGiftWall(long uid);
}
