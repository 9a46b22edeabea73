package com.pelridor.xchat_core.auth;

public interface IAuthCore {
    boolean isLogin();

    long getCurrentUid();

    String getTicket();

    void requestSMSCode(String phone, int type);

    void requestResetPsw(String phone, String smsCode, String newPwd);

    void logout();
}
