package com.talvevex.yzz.room.avroom.other;

import android.content.Context;
import android.widget.Toast;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Reports a user to the server: type is what is reported (1 a user), reportType the reason.
 */
public class ReportHelper {

    public static void report(Context context, int type, int reportType, long reportUid) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = auth.authParams();
        params.put("type", String.valueOf(type));
        params.put("reportType", String.valueOf(reportType));
        params.put("reportUid", String.valueOf(reportUid));
        ApiClient.getInstance().post(UriProvider.reportUser(), params, new ApiClient.Callback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response == null) return;
                show(context, response.isSuccess() ? "举报成功" : response.getMessage());
            }

            @Override
            public void onError(Exception e) {
                show(context, e.getMessage());
            }
        });
    }

    private static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
