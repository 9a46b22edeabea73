package com.pelridor.xchat_framework.im;

/**
 * Result of a request over the room socket: the server's report, or an error code and message.
 */
public interface IMProCallBack {
    void onSuccessPro(IMReportBean reportBean);

    void onError(int errorCode, String errorMsg);
}
