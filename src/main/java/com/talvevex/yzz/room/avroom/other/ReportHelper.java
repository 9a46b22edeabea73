package com.talvevex.yzz.room.avroom.other;

import android.content.Context;
import android.widget.Toast;

import com.talvevex.yzz.ui.common.widget.dialog.DialogManager;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.erban.libcommon.widget.ButtonItem;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reports a user to the server: type is what is reported (1 a user), reportType the reason.
 */
public class ReportHelper {

    /**
     * The reasons a user picks from (a speed-match card's and a profile's report): each reports the user as type 1,
     * with reportType 6 for the first entry and 1 to 4 for the others in menu order.
     */
    public static void chooseReasonAndReport(Context context, long reportUid) {
        List<ButtonItem> list = new ArrayList<>();
        list.add(new ButtonItem("举报昵称", () -> report(context, 1, 6, reportUid)));
        list.add(new ButtonItem("政治敏感", () -> report(context, 1, 1, reportUid)));
        list.add(new ButtonItem("色情低俗", () -> report(context, 1, 2, reportUid)));
        list.add(new ButtonItem("广告骚扰", () -> report(context, 1, 3, reportUid)));
        list.add(new ButtonItem("人身攻击", () -> report(context, 1, 4, reportUid)));
        new DialogManager(context).showActionSheet(list, "取消");
    }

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
