/*
 * Makes two GET requests for a given uid's promotion lists, joined and created, and both share one
 * parameter builder. The caller's callback receives the ServiceResult as is, with no checking or
 * unwrapping here.
 */
package com.pelridor.xchat_core.promotion.model;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.Map;

/**
 * The promotions a user joined and the ones they created, fetched for the given uid.
 */
public class FragJoinPromotionModel extends BaseMvpModel {

    public void getJoinMissionList(String uid, ApiClient.Callback<ServiceResult<PromotionListBean>> callback) {
        ApiClient.getInstance().get(UriProvider.getJoinMissionList(), userParams(uid), callback);
    }

    public void getMyActionList(String uid, ApiClient.Callback<ServiceResult<PromotionListBean>> callback) {
        ApiClient.getInstance().get(UriProvider.getMyActionList(), userParams(uid), callback);
    }

    /**
     * Starts from the default parameters and adds the uid passed in, while the ticket is always
     * read from IAuthCore at call time. The uid and ticket can therefore belong to different users
     * if a caller passes another uid.
     */
    private Map<String, String> userParams(String uid) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", uid);
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
