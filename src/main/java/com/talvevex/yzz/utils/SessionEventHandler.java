package com.talvevex.yzz.utils;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.NimUIKit;
import com.talvevex.yzz.room.avroom.other.ReportHelper;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * The app's session listener (App sets it on the IM UIKit): blocking puts the user on the current user's black list,
 * reporting lets the user pick a reason and reports through ReportHelper.
 */
public class SessionEventHandler implements NimUIKit.SessionEventListener {

    @Override
    public void onAddBlackList(long uid) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        params.put("targetUid", String.valueOf(uid));
        ApiClient.getInstance().post(UriProvider.addBlackList(), params, new ApiClient.Callback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null) ToastUtils.showShort(response.isSuccess() ? "拉黑成功" : response.getMessage());
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    @Override
    public void onReport(Context context, long uid) {
        ReportHelper.chooseReasonAndReport(context, uid);
    }
}
