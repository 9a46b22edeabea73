/*
 * Listener told whether a payment succeeded, through isPaySuc.
 */
package com.pelridor.xchat_core.pay;

public interface IPayCoreClient {
    void onJoinPayWxResp(boolean isPaySuc);
}
