/*
 * Fetches the charge products of one kind and the wallet balance, and creates charge orders, each
 * over ApiClient with the current user's auth parameters, handing results to the attached
 * WalletView. The three charge entry points differ only in endpoint and pay channel, and they
 * share requestOrder, which turns the order data into the text passed to startPayment. Every
 * failure, from the server or the network, goes to showPayMessage, and a callback that arrives
 * when no view is attached is dropped.
 */
package com.talvevex.yzz.ui.me.wallet.presenter;

import android.content.Context;

import com.google.gson.JsonElement;
import com.talvevex.yzz.ui.me.wallet.view.WalletView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * Products, balance and charge orders. An order comes back as the text the payment SDK takes:
 * Ping++ and JoinPay a JSON object, iPayNow a query string.
 */
public class WalletPresenter<V extends WalletView> extends BasePresenter<V> {
    /**
     * Product kinds for loadChargeList, whose value is sent as the channelType parameter.
     */
    public static final int PRODUCTS_GOLD = 1;
    public static final int PRODUCTS_VIP = 2;

    public void loadChargeList(int productType) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        params.put("channelType", String.valueOf(productType));
        ApiClient.getInstance().get(UriProvider.getChargeList(), params, new ApiClient.Callback<ServiceResult<List<ChargeBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<ChargeBean>> result) {
                if (getMvpView() == null) return;
                if (result.isSuccess()) getMvpView().showChargeList(result.getData());
                else getMvpView().showPayMessage(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().showPayMessage(e.getMessage());
            }
        });
    }

    /**
     * Sends only the auth parameters; a success hands the WalletInfo in the result data to
     * showWalletInfo.
     */
    public void loadWalletInfo() {
        ApiClient.getInstance().get(UriProvider.getWalletInfos(), CoreManager.getCore(IAuthCore.class).authParams(), new ApiClient.Callback<ServiceResult<WalletInfo>>() {
            @Override
            public void onResponse(ServiceResult<WalletInfo> result) {
                if (getMvpView() == null) return;
                if (result.isSuccess()) getMvpView().showWalletInfo(result.getData());
                else getMvpView().showPayMessage(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().showPayMessage(e.getMessage());
            }
        });
    }

    /**
     * Ping++ order: the caller's payChannel is sent as given.
     */
    public void requestPingppCharge(Context context, String chargeProdId, String payChannel) {
        requestOrder(UriProvider.requestCharge(), chargeProdId, payChannel);
    }

    public void requestIpaynowCharge(Context context, String chargeProdId) {
        // iPayNow orders always go out with the fixed pay channel ipaynow_alipay.
        requestOrder(UriProvider.requestIpaynowCharge(), chargeProdId, "ipaynow_alipay");
    }

    public void requestJoinPayCharge(String chargeProdId, String payChannel) {
        requestOrder(UriProvider.requestJoinPayCharge(), chargeProdId, payChannel);
    }

    /**
     * Posts the product id and pay channel to url. A failure result or missing data ends in
     * showPayMessage; otherwise the data becomes the text for startPayment.
     */
    private void requestOrder(String url, String chargeProdId, String payChannel) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        params.put("chargeProdId", chargeProdId);
        params.put("payChannel", payChannel);
        ApiClient.getInstance().post(url, params, new ApiClient.Callback<ServiceResult<JsonElement>>() {
            @Override
            public void onResponse(ServiceResult<JsonElement> result) {
                if (getMvpView() == null) return;
                if (!result.isSuccess() || result.getData() == null) {
                    getMvpView().showPayMessage(result.getMessage());
                } else if (result.getData().isJsonPrimitive()) {
                    getMvpView().startPayment(result.getData().getAsString());
                } else {
                    // An object or array is written back as JSON text with toString, e.g.
                    // {"id":"c1"}, the form Ping++ and JoinPay take.
                    getMvpView().startPayment(result.getData().toString());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().showPayMessage(e.getMessage());
            }
        });
    }
}
