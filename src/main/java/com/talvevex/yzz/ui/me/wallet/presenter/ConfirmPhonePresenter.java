/*
 * Sends the phone number and the SMS code the user typed, with the auth parameters, to the
 * check-SMS-code endpoint. It reports the outcome to the attached ConfirmPhoneView:
 * onVerifySuccess on a success result, otherwise onSmsCodeError with the server's or the
 * exception's message.
 */
package com.talvevex.yzz.ui.me.wallet.presenter;

import com.talvevex.yzz.ui.me.wallet.view.ConfirmPhoneView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Checks the SMS code sent to the user's phone before the pay password is set.
 */
public class ConfirmPhonePresenter extends BasePresenter<ConfirmPhoneView> {
    /**
     * Neither argument is checked here; empty values go to the server as they are.
     */
    public void verifyCode(String phone, String code) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        params.put("phone", phone);
        params.put("code", code);
        ApiClient.getInstance().post(UriProvider.checkSmsCode(), params, new ApiClient.Callback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> result) {
                // A null view means none is attached any more, so the result is dropped.
                if (getMvpView() == null) return;
                if (result.isSuccess()) getMvpView().onVerifySuccess();
                else getMvpView().onSmsCodeError(result.getMessage());
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) getMvpView().onSmsCodeError(e.getMessage());
            }
        });
    }
}
