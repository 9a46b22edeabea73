package com.pelridor.xchat_core.auth;

import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.Map;

public interface IAuthCore {
    boolean isLogin();

    long getCurrentUid();

    String getTicket();

    void requestSMSCode(String phone, int type);

    void requestResetPsw(String phone, String smsCode, String newPwd);

    void logout();

    /** The default parameters with this account's uid and ticket, as the signed-in requests send them. */
    default Map<String, String> authParams() {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(getCurrentUid()));
        params.put("ticket", getTicket());
        return params;
    }
}
