/*
 * Requests the tab list with only the default parameters, without the uid that HomePresenter adds.
 * It delivers the result to IHomeRoomListView only if a view is still attached.
 */
package com.talvevex.yzz.mvp.home;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.List;

/**
 * Loads the server's room tabs for the room list.
 */
public class HomeRoomListPresenter extends BasePresenter<IHomeRoomListView> {

    public void loadTabs() {
        ApiClient.getInstance().get(UriProvider.MH.getHomeTabs(), CommonParamUtil.getDefaultParam(), new ApiClient.Callback<ServiceResult<List<TabInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<TabInfo>> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getMvpView().onTabsLoaded(response.getData());
                } else {
                    // A null response and a server failure both end in onTabsFailed, the former
                    // with a null message.
                    getMvpView().onTabsFailed(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // A transport error reaches the same onTabsFailed as a server failure, so the
                    // view cannot tell the two apart.
                    getMvpView().onTabsFailed(e.getMessage());
                }
            }
        });
    }
}
