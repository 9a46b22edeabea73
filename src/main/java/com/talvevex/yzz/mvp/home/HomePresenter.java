/*
 * Issues four independent loads for the home screen. Three go straight to ApiClient with the same
 * parameters, and the recommended users go through LabelUserModel. Every reply passes through
 * ViewCallback, which checks that a view is still attached and routes success data or a failure
 * message to the matching HomeView method. The loads share no state apart from the model.
 */
package com.talvevex.yzz.mvp.home;

import com.talvevex.yzz.ui.friends.model.LabelUserModel;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.home.view.HomeGiftRecord;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.List;
import java.util.Map;

/**
 * Loads the home screen's banners, room tabs, recommended users and gift records. Replies that
 * arrive after the view has gone are dropped.
 */
public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * One model per presenter, reused by every loadRecommendUsers call.
     */
    private final LabelUserModel model = new LabelUserModel();

    public void loadBanners() {
        ApiClient.getInstance().get(UriProvider.MH.getHomeBanner(), params(), new ViewCallback<List<BannerInfo>>() {
            @Override
            void onData(HomeView view, List<BannerInfo> data) {
                view.onBannersLoaded(data);
            }

            @Override
            void onFail(HomeView view, String message) {
                view.onBannerFail(message);
            }
        });
    }

    public void loadTabs() {
        ApiClient.getInstance().get(UriProvider.MH.getHomeTabs(), params(), new ViewCallback<List<TabInfo>>() {
            @Override
            void onData(HomeView view, List<TabInfo> data) {
                view.showTabs(data);
            }

            @Override
            void onFail(HomeView view, String message) {
                view.onTabsFail(message);
            }
        });
    }

    public void loadRecommendUsers() {
        // The model receives the same ViewCallback as the direct requests, so its reply gets the
        // same view check and success test.
        model.requestRecommendUsers(new ViewCallback<List<HomeRecommendUser>>() {
            @Override
            void onData(HomeView view, List<HomeRecommendUser> data) {
                view.showRecommendUsers(data);
            }

            @Override
            void onFail(HomeView view, String message) {
                view.onRecommendFail(message);
            }
        });
    }

    public void loadGiftRecord() {
        ApiClient.getInstance().get(UriProvider.MH.getHomeGiftRecord(), params(), new ViewCallback<HomeGiftRecord>() {
            @Override
            void onData(HomeView view, HomeGiftRecord data) {
                view.showGiftRecords(data);
            }

            @Override
            void onFail(HomeView view, String message) {
                // Gift record failures have no dedicated view method and surface only as a toast
                // message.
                view.showToast(message);
            }
        });
    }

    private Map<String, String> params() {
        // Adds the current user's uid to the default parameters; for example, uid 1001 is sent as
        // "uid"="1001".
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        return params;
    }

    /**
     * Hands a successful reply's data, or the failure's message, to the attached view.
     */
    private abstract class ViewCallback<T> extends ApiClient.Callback<ServiceResult<T>> {

        abstract void onData(HomeView view, T data);

        abstract void onFail(HomeView view, String message);

        @Override
        public void onResponse(ServiceResult<T> response) {
            HomeView view = getMvpView();
            // No view means the screen detached before the reply came, so the result is discarded
            // without any callback.
            if (view == null) {
                return;
            }
            if (response != null && response.isSuccess()) {
                onData(view, response.getData());
            } else {
                // A null response is treated as a failure with a null message rather than being
                // dropped.
                onFail(view, response == null ? null : response.getMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            if (getMvpView() != null) {
                // Exception.getMessage can be null, and the view then receives null.
                onFail(getMvpView(), e.getMessage());
            }
        }
    }
}
