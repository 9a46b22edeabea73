/*
 * Turns a chosen charge product into a payment through one of several channels and tells the
 * subclass, through onPaySuccess, when a payment succeeded. startPay picks the route from payType
 * and the config values aliSwitch and payChannel, and stores them in aliSwitchType and wxPayMode.
 * The presenter later hands order info back through startPayment, which reads those same fields to
 * choose the SDK, so both calls depend on one shared state. Success results from the Ping++
 * activity result, the IPAYNOW receiver, payHandler and the JoinPay core event each post a
 * one-second delayed message to WeakPayHandler. recordPaymentInfo stores order number, channel
 * label and amount so that reportPaymentTracking can send them after a success.
 */
package com.talvevex.yzz.ui.me.wallet.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.talvevex.yzz.base.fragment.BaseMvpFragment;
import com.talvevex.yzz.ui.me.wallet.presenter.WalletPresenter;
import com.talvevex.yzz.ui.me.wallet.view.WalletView;
import com.talvevex.yzz.ui.web.PayWebViewActivity;
import com.talvevex.yzz.utils.pay.PayResult;
import com.pingplusplus.android.Pingpp;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.count.IChargeClient;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;
import com.pelridor.xchat_framework.util.util.Json;
import com.pelridor.erban.libcommon.utils.LogUtil;
import com.pelridor.xchat_framework.util.util.SingleToastUtil;
import com.pelridor.xchat_framework.util.util.TrackingUtil;
import com.pelridor.xchat_framework.util.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 充值Fragment </p>
 */
@CreatePresenter(WalletPresenter.class)
public abstract class BasePayFragment<V extends WalletView, P extends WalletPresenter<V>> extends BaseMvpFragment<V, P> implements WalletView {
    /**
     * Set by initPaymentPlugin. It is used by startPayment when aliSwitchType is 3, and by
     * onDestroy.
     */
    private IpaynowPlugin payPlugin;
    /**
     * Overwritten from config on every Alipay startPay. Here 1 asks for a Ping++ charge, 3 an
     * IPAYNOW charge and 4 opens the sand H5 page. startPayment and recordPaymentInfo only read
     * it, so the value from the latest startPay decides how the returned info is handled.
     */
    private int aliSwitchType = 1;  // 支付宝支付方式(配置项 aliSwitch)
    /**
     * Overwritten from config on every WeChat startPay. startPayment sends mode 1 to Ping++, mode
     * 3 to launchWxMiniProgram and every other mode to launchWxMiniProgramJson.
     */
    private int wxPayMode = 1;  // 微信支付方式(配置项 payChannel)

    /**
     * Subclasses set this before startPay. Any value other than 1 or 2 makes startPay do nothing,
     * and makes startPayment show an error toast.
     */
    protected int payType = 2;  // 1:支付宝 2:微信

    /**
     * The message content is ignored, so any message posted here ends in onPaySuccess. The weak
     * reference lets a pending delayed message outlive the fragment without keeping it alive.
     */
    private WeakPayHandler<V, P> handler = new WeakPayHandler<>(this);
    /**
     * orderNo, paymentType and currencyAmount are filled by recordPaymentInfo and read by
     * reportPaymentTracking. They keep their previous values when tracking is off or parsing fails
     * part way.
     */
    private String orderNo = "";
    private String paymentType = "";
    private double currencyAmount = 0.0d;

    /**
     * Handles only what == 1, whose obj must be a Map<String, String> that PayResult can wrap. A
     * success status schedules the same delayed onPaySuccess as the other channels.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 延迟1秒后通知刷新
                        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                    } else {
                        toast("支付失败！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initiate() {
        // 初始化支付插件
        initPaymentPlugin();
    }

    public void initPaymentPlugin() {
        // getActivity() is used here, so this must run while the fragment is attached.
        payPlugin = IpaynowPlugin.getInstance().init(getActivity());
        payPlugin.unCkeckEnvironment();
        // IPAYNOW results arrive only through this receiver, so initiate must have run before
        // payPlugin.pay is called.
        payPlugin.setCallResultReceiver(BasePayFragment.this::handleIpaynowResult);
    }

    /**
     * Maps the IPAYNOW respCode to a status text. For example, "01" with errorCode E1 and respMsg
     * x builds "交易状态:失败\n错误码:E1原因:x". Only "00" schedules onPaySuccess and reports tracking.
     * respCode must not be null, because equals is called on it.
     */
    private void handleIpaynowResult(ResponseParams responseParams) {
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        StringBuilder payResultBuffer = new StringBuilder();
        if (respCode.equals("00")) {
            payResultBuffer.append("交易状态:成功");
            // 延迟1秒后通知刷新
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
            reportPaymentTracking();
        } else if (respCode.equals("02")) {
            payResultBuffer.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            payResultBuffer.append("交易状态:失败").append("\n");
            payResultBuffer.append("错误码:").append(errorCode);
            payResultBuffer.append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            payResultBuffer.append("交易状态:未知").append("\n");
            payResultBuffer.append("原因:" + respMsg);
        } else {
            payResultBuffer.append("respCode=").append(respCode).append("\n");
            payResultBuffer.append("respMsg=").append(respMsg);
        }
        // Every outcome, success included, ends in this one toast with the fixed prefix.
        toast("onIpaynowTransResult:" + payResultBuffer.toString());
    }

    /**
     * 重新获取用户信息后，通过 sand_alipay_h5 渠道发起支付宝充值
     *
     * @param chargeProdId …… chargeProdId
     */
    public void startSandAliPay(String chargeProdId) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // A uid of zero or less means nobody is logged in, and the method returns without any
        // message.
        if (uid <= 0) return;

        // queryUid and uid both carry the current uid, and the ticket goes along with the user
        // info request.
        Map<String, String> map = CommonParamUtil.getDefaultParam();
        map.put("queryUid", String.valueOf(uid));      // 查询Uid
        map.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        map.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        // The request is asynchronous, so its callbacks may run after the user has left this
        // screen.
        ApiClient.getInstance().get(UriProvider.getUserInfo(), map, new ApiClient.Callback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                handleUserInfoResult(response);
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.showLong(error.toString());
            }

            // A null response is ignored silently, and missing user data returns without a toast.
            // Only a user number of zero or less asks the user to log in again.
            public void handleUserInfoResult(ServiceResult<UserInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        UserInfo userInfo = response.getData();
                        if (userInfo == null) {
                            return;
                        }

                        long userNo = userInfo.getErbanNo();
                        if (userNo <= 0) {
                            ToastUtils.showShort("调起失败，请重新登录!");
                            return;
                        }

                        // 进入支付宝充值页面
                        String url = WebUrl.getAliSandChargeUrl() +
                                "?userNo=" + userNo +
                                "&chargeProdId=" + chargeProdId +
                                "&payChannel=sand_alipay_h5";
                        // With userNo 123 and chargeProdId 7, the URL ends in
                        // "?userNo=123&chargeProdId=7&payChannel=sand_alipay_h5". This method does
                        // not write the fetched number into the login cache.
                        PayWebViewActivity.start(BasePayFragment.this.mContext, url);
                    } else {
                        ToastUtils.showLong(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取用户信息后发起 sand_wx_h5 微信支付
     */
    private void requestUserInfoForWxPay(String chargeProdId) {
        // Performs the same user info fetch as startSandAliPay, but on success it goes back into
        // startSandWxPay instead of building a URL.
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        if (uid <= 0) return;

        Map<String, String> map = CommonParamUtil.getDefaultParam();
        map.put("queryUid", String.valueOf(uid));      // 查询Uid
        map.put("uid", "" + CoreManager.getCore(IAuthCore.class).getCurrentUid());
        map.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        ApiClient.getInstance().get(UriProvider.getUserInfo(), map, new ApiClient.Callback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                handleUserInfoResult(response);
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.showShort(error.toString());
            }

            public void handleUserInfoResult(ServiceResult<UserInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        UserInfo userInfo = response.getData();
                        if (userInfo == null) {
                            return;
                        }

                        long userNo = userInfo.getErbanNo();
                        if (userNo <= 0) {
                            ToastUtils.showShort("调起失败，请重新登录!");
                            return;
                        }
                        // startSandWxPay reads the cached login user again, so the fetched number
                        // goes into that cache first. Passing false stops a second fetch.
                        CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().setErbanNo(userNo);
                        startSandWxPay(false, chargeProdId);
                    } else {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * sand_wx_h5 微信支付
     *
     * @param requestByClient 本地无用户编号时是否重新获取用户信息
     * @param chargeProdId  …… chargeProdId
     */
    private void startSandWxPay(boolean requestByClient, String chargeProdId) {
        // Works in two steps: make sure a user number exists, then ask the server for the H5 entry
        // URL. startPay passes true, so a missing number triggers one fetch. The fetch callback
        // passes false, so a number that is still missing cannot start a loop of fetches.
        long userNo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getErbanNo();
        if (userNo <= 0) {
            if (requestByClient) {
                requestUserInfoForWxPay(chargeProdId);
            }
            return;
        }

        // 获取微信充值入口地址
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("userNo", "" + userNo);
        params.put("chargeProdId", chargeProdId);
        params.put("payChannel", "sand_wx_h5");

        // The server returns the page URL as its data, and PayWebViewActivity opens it. A null
        // response is dropped without a message.
        ApiClient.getInstance().post(UriProvider.getWxWebApplyUrl(), params, new ApiClient.Callback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                handleWxApplyResult(response);
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.showShort(error.toString());
            }

            public void handleWxApplyResult(ServiceResult<String> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        PayWebViewActivity.start(BasePayFragment.this.mContext, response.getData());
                    } else {
                        ToastUtils.showShort(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 开始充值
     *
     * @param chargeProdId …… chargeProdId
     */
    protected void startPay(String chargeProdId) {
        // Checked first, so no config lookup or network call happens for an empty product id.
        if (StringUtils.isEmpty(chargeProdId)) {
            ToastUtils.showShort("chargeProdId 不能为null");
            return;
        }

        // 判断支付支付方式
        if (payType == 1) {
            // 是否可用支付宝支付
            if (!CoreManager.getCore(VersionsCore.class).canUseAliPay()) return;
            // aliSwitch is read again on every call, so a config change takes effect on the next
            // charge. The value is kept because startPayment branches on it later.
            aliSwitchType = CoreManager.getCore(VersionsCore.class).getConfigData().getInt("aliSwitch");
            if (aliSwitchType == 1) {
                // Only requests the charge here. The actual Ping++ or IPAYNOW launch happens when
                // the presenter calls startPayment with the returned info.
                getMvpPresenter().requestPingppCharge(mContext, chargeProdId, "alipay");
            } else if (aliSwitchType == 3) {
                getMvpPresenter().requestIpaynowCharge(mContext, chargeProdId);
            } else if (aliSwitchType == 4) {
                // 请求体内加入用户userNo标记(充值状态用)
                long userNo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getErbanNo();
                // If the cached login user has no number, startSandAliPay fetches the user info
                // and builds the same URL in its callback.
                if (userNo <= 0) {
                    // 重新获取用户信息后再调起
                    startSandAliPay(chargeProdId);
                    return;
                }
                String url = WebUrl.getAliSandChargeUrl() +
                        "?userNo=" + userNo +
                        "&chargeProdId=" + chargeProdId +
                        "&payChannel=sand_alipay_h5";
                PayWebViewActivity.start(getContext(), url);
            } else {
                // Any other aliSwitch value, 2 for example, stops here with a toast.
                toast("参数异常");
            }
        } else if (payType == 2) {
            // 是否可用微信支付
            if (!CoreManager.getCore(VersionsCore.class).canUseWXPay()) return;

            // 是否安装微信客户端
            if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                SingleToastUtil.showToast("未安装微信APP");
                return;
            }

            // 获取微信支付模式
            wxPayMode = CoreManager.getCore(VersionsCore.class).getConfigData().getInt("payChannel");
            // Modes 2, 3 and any unlisted value go to JoinPay, with 3 using the WEIXIN_APP3 type.
            // Mode 4 skips the presenter and uses the sand H5 flow.
            if (wxPayMode == 1) {
                getMvpPresenter().requestPingppCharge(mContext, chargeProdId, "wx");  // Ping++
            } else if (wxPayMode == 2) {
                getMvpPresenter().requestJoinPayCharge(chargeProdId, "WEIXIN_APP");
            } else if (wxPayMode == 3) {
                getMvpPresenter().requestJoinPayCharge(chargeProdId, "WEIXIN_APP3");
            } else if (wxPayMode == 4) {
                startSandWxPay(true, chargeProdId);
            } else {
                // 未记录值默认 WEIXIN_APP
                getMvpPresenter().requestJoinPayCharge(chargeProdId, "WEIXIN_APP");
            }
        }
    }

    /* 调起小程序完成支付 */
    private void launchWxMiniProgram(String result) {
        try {
            // result must be JSON holding original_id, which becomes the mini program user name.
            // The whole result string is also appended to the page path. Any exception, such as
            // bad JSON or a missing key, is caught and shown as a toast.
            Json jo = new Json(result);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.path = "pages/payIndex/payIndex?rc_result=" + result;// 拉起小程序页面的可带参路径
            req.userName = jo.getString("original_id");
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            // The API is created and registered with the app id before sendReq. Without
            // registration the request would not be sent as this app.
            api.registerApp("YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            toast("拉起微信支付失败");
        }
    }

    @Override
    public void startPayment(String info) {
        // A null info is ignored silently. recordPaymentInfo runs before any SDK launch, so the
        // tracking fields describe this order when a success report follows.
        if (info != null) {
            recordPaymentInfo(info);

            if (payType == 1) {
                // Value 3 goes to IPAYNOW and 2 launches nothing. Every other value, 1 included,
                // is handed to Ping++.
                if (aliSwitchType == 3) {
                    // IPAYNOW sdk
                    payPlugin.pay(info);
                } else if (aliSwitchType != 2) {
                    // Ping++
                    Pingpp.createPayment(this, info);
                }
            } else if (payType == 2) {
                if (wxPayMode == 1) {
                    Pingpp.createPayment(this, info);
                } else if (wxPayMode == 3) {
                    // 小程序
                    launchWxMiniProgram(info);
                } else {
                    // Modes 2, 4 and any other mode except 1 and 3 end here. This path expects the
                    // nested rc_Result form, not the flat JSON that mode 3 uses.
                    launchWxMiniProgramJson(info);
                }
            } else {
                // Reached only when payType is neither 1 nor 2.
                toast("发起充值失败，请联系客服人员!");
            }
        }
    }

    @Override
    public void showPayMessage(String msg) {
        toast(msg);
    }

    // 从返回的 rc_Result 中取小程序原始id并调起小程序
    private void launchWxMiniProgramJson(String result) {
        try {
            // The outer JSON holds rc_Result as a string of inner JSON. original_id is read from
            // that inner object, and the inner string, not the outer one, is passed in the page
            // path. A missing rc_Result makes the inner parse throw, and that exception is caught
            // below.
            JSONObject jsonObject = new JSONObject(result);
            String orderResult = jsonObject.optString("rc_Result");
            JSONObject rcResult = new JSONObject(orderResult);
            String originalId = rcResult.optString("original_id");
            IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_PAY_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_PAY_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalId; // 小程序原始id
            req.path = "pages/payIndex/payIndex?rc_result=" + orderResult;// 拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            toast("拉起微信支付失败");
        }
    }

    // 微信支付回调的结果
    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onJoinPayWxResp(boolean isPaySuc) {
        // Delivered through CoreManager to IPayCoreClient listeners. Success follows the same
        // steps as the other channels: delayed refresh, tracking report and toast.
        if (isPaySuc) {
            // 延迟1秒后通知刷新
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
            reportPaymentTracking();
            toast("支付成功！");
        } else {
            toast("支付失败！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: ");
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only Ping++ results with extras and a non-null pay_result are handled. Any other
            // activity result is ignored.
            if (data != null && data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                if (result != null) {
                    // result: success 支付成功，cancel 取消支付，其他视为支付失败
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                    Logger.i(TAG, "errorMsg:" + errorMsg + "extraMsg:" + extraMsg);

                    // Every pay_result value is broadcast, including cancel and failure, and this
                    // happens before the toast.
                    CoreManager.notifyClients(IChargeClient.class, "chargeAction", result);

                    if ("success".equals(result)) {
                        // 延迟1秒后通知刷新
                        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                        reportPaymentTracking();
                        toast("支付成功！");
                    } else if ("cancel".equals(result)) {
                        toast("支付被取消！");
                    } else {
                        toast("支付失败！");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed success message, so onPaySuccess cannot run after destruction.
        // The call to payPlugin afterwards relies on initiate having set it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        payPlugin.onActivityDestroy();
    }

    /**
     * 支付完成成功
     */
    protected abstract void onPaySuccess();

    /**
     * Keeps only a weak reference to the fragment, and calls onPaySuccess only if the fragment has
     * not been collected.
     */
    private static class WeakPayHandler<V extends WalletView, P extends WalletPresenter<V>> extends Handler {
        private WeakReference<BasePayFragment<V, P>> outerRef;

        WeakPayHandler(BasePayFragment<V, P> outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is read again into obj, and the call is made only when that read is
            // non-null.
            if (outerRef != null && outerRef.get() != null) {
                BasePayFragment obj = outerRef.get();
                if (obj != null) {
                    obj.onPaySuccess();
                }
            }
        }
    }

    private void recordPaymentInfo(String info) {
        // Does nothing unless tracking is enabled. Otherwise it picks the parser with the same
        // payType, aliSwitchType and wxPayMode tests that startPayment uses.
        if (!TrackingUtil.isTrackingEnabled(mContext)) return;

        if (info != null) {
            try {
                if (payType == 1) {
                    if (aliSwitchType == 3) {
                        paymentType = "iPayNow-Alipay";
                        String mhtOrderNo = "", mhtOrderAmt = "";
                        // IPAYNOW info is read as key=value pairs joined by "&". For example,
                        // "mhtOrderNo=A1&mhtOrderAmt=600" gives orderNo "A1" and currencyAmount
                        // 6.0 after the division by 100.
                        String[] split = info.split("&");
                        for (int i = 0; i < split.length; i++) {
                            if (split[i].contains("mhtOrderNo=")) {
                                mhtOrderNo = split[i].split("=")[1];
                                orderNo = mhtOrderNo;
                            }
                            if (split[i].contains("mhtOrderAmt=")) {
                                mhtOrderAmt = split[i].split("=")[1];
                                currencyAmount = Double.valueOf(mhtOrderAmt) / 100;
                            }
                        }
                    } else {
                        // Ping++ info is JSON. An amount of 600 gives 6.0. A missing amount throws
                        // JSONException from getDouble, which leaves paymentType already updated.
                        paymentType = "Ping++-Alipay";
                        JSONObject jo = new JSONObject(info);
                        orderNo = jo.optString("orderNo");
                        currencyAmount = jo.getDouble("amount") / 100;
                    }
                } else if (payType == 2) {
                    if (wxPayMode == 1) {
                        paymentType = "Ping++-WeiXin";
                        JSONObject jo = new JSONObject(info);
                        orderNo = jo.optString("orderNo");
                        currencyAmount = jo.getDouble("amount") / 100;
                    } else {
                        // Every WeChat mode except 1 is labelled this way. The amount comes from
                        // order_amout inside rc_Result and is used without dividing, so "12.50"
                        // gives 12.5. An empty value keeps the previous amount.
                        paymentType = "HuiJu-WeiXin";
                        JSONObject jo = new JSONObject(info);
                        orderNo = jo.optString("r2_OrderNo");
                        JSONObject rcResult = new JSONObject(jo.optString("rc_Result"));
                        String orderAmount = rcResult.optString("order_amout");
                        if (!orderAmount.isEmpty()) currencyAmount = Double.valueOf(orderAmount);
                    }
                }

                LogUtil.d("DZHTEST", "orderNoStr:" + orderNo);
                LogUtil.d("DZHTEST", "paymentType:" + paymentType);
                LogUtil.d("DZHTEST", "currencyAmount:" + currencyAmount);
            } catch (JSONException e) {
                // Only JSON errors are caught here. The fields set before the error keep their new
                // values.
                e.printStackTrace();
            }
        }
    }

    private void reportPaymentTracking() {
        // Sends the latest recorded order as a CNY payment, with the amount narrowed to float.
        if (!TrackingUtil.isTrackingEnabled(mContext)) return;
        Tracking.setPayment(orderNo, paymentType, "CNY", (float) currencyAmount);
    }
}
