/*
 * Sends three kinds of request and funnels every reply through ViewCallback. The user cloud and
 * match cards go to ApiClient with the current uid and the caller's type, and the anchor price
 * goes through a fresh LabelUserModel. A result reaches the view only while one is attached:
 * success data goes to a show method, and failures go to the matching error method.
 */
package com.talvevex.yzz.presenter.find;

import com.talvevex.yzz.ui.friends.model.LabelUserModel;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.List;
import java.util.Map;

/**
 * Loads the user cloud, the match cards (type 1 video, 2 audio) and an anchor's prices.
 */
public class SpeedMatchPresenter extends BasePresenter<ISpeedMatchView> {

    public void loadUserBall(int type) {
        ApiClient.getInstance().get(UriProvider.getSpeedMatchUsers(), params(type), new ViewCallback<List<UserInfo>>() {
            @Override
            void onData(ISpeedMatchView view, List<UserInfo> data) {
                view.showUserBall(data);
            }

            @Override
            void onFail(ISpeedMatchView view, String message) {
                view.showUserBallError(message);
            }
        });
    }

    public void loadMatchCards(int type) {
        ApiClient.getInstance().get(UriProvider.getSpeedMatchCards(), params(type), new ViewCallback<List<MicroMatch>>() {
            @Override
            void onData(ISpeedMatchView view, List<MicroMatch> data) {
                view.showMatches(data);
            }

            @Override
            void onFail(ISpeedMatchView view, String message) {
                view.showMatchError(message);
            }
        });
    }

    public void loadAnchorPrice(String uid) {
        // A new model is built on every call, so nothing is kept between price requests.
        new LabelUserModel().requestAnchorPrice(uid, new ViewCallback<HomeAnchorPrice>() {
            @Override
            void onData(ISpeedMatchView view, HomeAnchorPrice data) {
                view.showPriceDialog(data);
            }

            @Override
            void onFail(ISpeedMatchView view, String message) {
                view.showPriceError(message);
            }
        });
    }

    /**
     * Static because it reads no presenter state; both list loads call it, so they send the same
     * uid.
     */
    private static Map<String, String> params(int type) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // The type goes out as its decimal string; for example, loadMatchCards(2) sends "type"="2"
        // next to the uid.
        params.put("type", String.valueOf(type));
        return params;
    }

    /** Hands a result to the attached view, if any: the data on success, else the message. */
    private abstract class ViewCallback<T> extends ApiClient.Callback<ServiceResult<T>> {

        abstract void onData(ISpeedMatchView view, T data);

        abstract void onFail(ISpeedMatchView view, String message);

        @Override
        public void onResponse(ServiceResult<T> response) {
            ISpeedMatchView view = getMvpView();
            // Unlike HomePresenter's callback, a null response is dropped silently here: neither
            // onData nor onFail runs, and the view hears nothing.
            if (view == null || response == null) return;
            if (response.isSuccess()) {
                onData(view, response.getData());
            } else {
                onFail(view, response.getMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            // Transport errors take the same onFail path as server failures, carrying the
            // exception's message, which may be null.
            if (getMvpView() != null) onFail(getMvpView(), e.getMessage());
        }
    }
}
