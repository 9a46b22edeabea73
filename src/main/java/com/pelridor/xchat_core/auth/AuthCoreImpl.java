/*
 * Keeps the signed-in uid and ticket in memory and sends account requests through ApiClient. Each
 * request posts form parameters added to the default set. The private post helper turns the reply
 * into a named IAuthClient notification: the success name when the server result reports success,
 * or the fail name with a message otherwise. logout clears the account locally before posting and
 * notifies onLogout at once, without waiting for the server.
 */
package com.pelridor.xchat_core.auth;

import android.text.TextUtils;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.Map;

/**
 * Sign-in is a plain stand-in (no account service is rebuilt): the signed-in account is the one the
 * run or the test gives as the system properties yzz.uid and yzz.ticket. SMS codes, password resets
 * and logout go to the server.
 */
public class AuthCoreImpl extends BaseCore implements IAuthCore {
    private long uid = Long.getLong("yzz.uid", 0L);
    private String ticket = System.getProperty("yzz.ticket", "");

    @Override
    public boolean isLogin() {
        // A uid of 0 from an unset property counts as signed out, as does a missing ticket.
        return uid > 0 && !TextUtils.isEmpty(ticket);
    }

    @Override
    public long getCurrentUid() {
        return uid;
    }

    @Override
    public String getTicket() {
        return ticket;
    }

    @Override
    public void requestSMSCode(String phone, int type) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("phone", phone);
        params.put("type", String.valueOf(type));
        post(UriProvider.getSMSCode(), params, "onSmsSuccess", "onSmsFail");
    }

    @Override
    public void requestResetPsw(String phone, String smsCode, String newPwd) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("newPwd", newPwd);
        post(UriProvider.modifyPsw(), params, "onModifyPsw", "onModifyPswFail");
    }

    @Override
    public void logout() {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        // Read before the fields are cleared, so the server still receives the old account.
        params.put("uid", String.valueOf(uid));
        params.put("ticket", ticket);
        uid = 0;
        ticket = "";
        post(UriProvider.logout(), params, null, null);
        notifyClients(IAuthClient.class, "onLogout");
    }

    private void post(String url, Map<String, String> params, final String success, final String fail) {
        ApiClient.getInstance().post(url, params, new ApiClient.Callback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                // A null success name, as logout passes, drops the reply entirely.
                if (success == null) return;
                if (response != null && response.isSuccess()) {
                    notifyClients(IAuthClient.class, success);
                } else {
                    // A null reply counts as failure, with an empty message.
                    notifyClients(IAuthClient.class, fail, response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Network and parse errors reach the same fail notification, carrying the
                // exception message.
                if (fail != null) notifyClients(IAuthClient.class, fail, e.getMessage());
            }
        });
    }
}
