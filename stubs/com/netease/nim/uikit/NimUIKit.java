// Stand-in for NIM UIKit's NimUIKit: session starts open the stand-in's SessionActivity; the session listener sends black-list and report requests to the app's server.
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.Map;

public final class NimUIKit {
    private static final SessionEventListener SESSION_LISTENER = new SessionEventListener();

    private NimUIKit() {
    }

    public static SessionEventListener getSessionListener() {
        return SESSION_LISTENER;
    }

    public static void startP2PSession(Context context, String account) {
        startSession(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        startSession(context, teamId, SessionTypeEnum.Team);
    }

    private static void startSession(Context context, String id, SessionTypeEnum type) {
        Intent intent = new Intent(context, SessionActivity.class)
                .putExtra(SessionActivity.EXTRA_ACCOUNT, id)
                .putExtra(SessionActivity.EXTRA_TYPE, type);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class SessionEventListener {
        public void onAddBlackList(long uid) {
            Map<String, String> params = accountParams();
            params.put("targetUid", String.valueOf(uid));
            ApiClient.getInstance().post(UriProvider.addBlackList(), params, new ToastCallback());
        }

        public void onReport(Context context, long uid) {
            Map<String, String> params = accountParams();
            params.put("reportUid", params.get("uid"));
            params.put("beReportUid", String.valueOf(uid));
            ApiClient.getInstance().post(UriProvider.reportUser(), params, new ToastCallback());
        }

        private static Map<String, String> accountParams() {
            IAuthCore auth = CoreManager.getCore(IAuthCore.class);
            Map<String, String> params = CommonParamUtil.getDefaultParam();
            params.put("uid", String.valueOf(auth.getCurrentUid()));
            params.put("ticket", auth.getTicket());
            return params;
        }
    }

    private static class ToastCallback extends ApiClient.Callback<ServiceResult<Object>> {
        @Override
        public void onResponse(ServiceResult<Object> response) {
            ToastUtils.a(response.getMessage());
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.a(e.getMessage());
        }
    }
}
