package com.talvevex.yzz.mvp.user;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The gift wall comes back through IUserClient's onRequestGiftWall / onRequestGiftWallFail.
 */
public class GiftWallPresenter extends BasePresenter<UserInfoView> {
    public void loadGiftWall(long uid) {
        CoreManager.getCore(IUserCore.class).requestGiftWall(uid);
    }
}
