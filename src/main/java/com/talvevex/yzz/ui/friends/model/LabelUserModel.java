/*
 * Builds three GET requests on ApiClient. Each one starts from CommonParamUtil's default
 * parameters, adds the current uid from IAuthCore, and hands the parsed ServiceResult to the
 * caller's callback. No result is kept here.
 */
package com.talvevex.yzz.ui.friends.model;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class LabelUserModel extends BaseMvpModel {
    public void requestRecommendUsers(ApiClient.Callback<ServiceResult<List<HomeRecommendUser>>> callback){
        // This request sends only the default parameters plus uid to the home recommend-user
        // endpoint.
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        ApiClient.getInstance().get(UriProvider.MH.getHomeRecommendUser(), params, callback);

    }

    /**
     *
     * @param typeId 标签类型id
     * @param hobbyId 爱好id
     * @param regionCode 地区编码
     * @param gender 性别
     * @param pageNum 页数
     */
    public void requestGatherList(String typeId,String hobbyId,String regionCode,String gender,String pageNum,ApiClient.Callback<ServiceResult<List<HomeTagUser>>> callback){
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // Each filter is added only when it is non-null. A null argument leaves that key out
        // rather than sending it, while an empty string is still sent.
        if (typeId != null){
            params.put("typeId", typeId);
        }
        if (hobbyId != null){
            params.put("hobbyId", hobbyId);
        }
        if (regionCode != null){
            params.put("regionCode", regionCode);
        }
        if (gender != null){
            params.put("gender", gender );

        }
        if (pageNum != null){
            params.put("pageNum", pageNum);
        }
        // The page size is fixed at 20. Callers that count full pages, like
        // LabelUserFragment.showUsers, compare against this same number.
        params.put("pageSize", String.valueOf(20));

        ApiClient.getInstance().get(UriProvider.MH.gatherList(), params, callback);
    }

    /**
     * 获取主播详细价格
     */
    public void requestAnchorPrice(String uid, ApiClient.Callback<ServiceResult<HomeAnchorPrice>> callback){
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // A null uid sends the request without a targetUid.
        if (uid != null){
            params.put("targetUid", uid);
        }
        ApiClient.getInstance().get(UriProvider.MH.getHomeChatmemberInfo(), params, callback);

    }
}
