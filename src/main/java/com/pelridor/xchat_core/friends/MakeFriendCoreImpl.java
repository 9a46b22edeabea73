/*
 * Fetches make-friend data from the server: interest labels, a paged user list, all and hot region
 * lists, and the caller's local region. Each request starts from CommonParamUtil's default params
 * and goes through the ApiClient singleton. In the callback, a null or unsuccessful ServiceResult
 * is handled like a transport error. Each outcome is then broadcast to IMakeFriendClient listeners
 * by method name through notifyClients. Label and region-list results are cached in two fields
 * that the four getters read, so getLabel or getRegionList must succeed before those getters
 * return anything but null.
 */
package com.pelridor.xchat_core.friends;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.List;
import java.util.Map;

public class MakeFriendCoreImpl extends BaseCore implements IMakeFriendCore {
    /**
     * Replaced on every successful getLabel and never cleared; a success whose data is null sets
     * it to null.
     */
    private LabelBean labelBean;
    private RegionListBean regionListBean;

    @Override
    public void getLabel(final String pageType) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        // Sends the current user's uid as a decimal string.
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // This is the only request here sent as a POST; the other three use GET.
        ApiClient.getInstance().post(UriProvider.MH.getMHLabel(), params, new ApiClient.Callback<ServiceResult<LabelBean>>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IMakeFriendClient.class, "onLabelFail");
            }

            @Override
            public void onResponse(ServiceResult<LabelBean> response) {
                if (response == null || !response.isSuccess()) {
                    notifyClients(IMakeFriendClient.class, "onLabelFail");
                    return;
                }
                // Cached before notifying, so a listener that calls getFirstLabel inside
                // onLabelSucceed already sees the new data.
                labelBean = response.getData();
                // pageType is passed back unchanged, so listeners can tell which screen asked.
                notifyClients(IMakeFriendClient.class, "onLabelSucceed", response.getData(), pageType);
            }
        });

    }

    @Override
    public void getFriendList(final String firstLabelId, final String secondLabelId, String regionCode, String sex, String pageNum, String pageSize) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        // Maps the label id to hobbyId: "" stays "", "-1" becomes "", and any other number, e.g.
        // "3", is sent as-is. A non-numeric or null id makes Integer.parseInt throw
        // NumberFormatException before any request is sent.
        if ("".equals(firstLabelId)) {
            params.put("hobbyId", firstLabelId);
        } else {
            if (Integer.parseInt(firstLabelId) == -1) {
                params.put("hobbyId", "");
            } else {
                params.put("hobbyId", firstLabelId);
            }
        }
        // The remaining arguments are put into the map exactly as given, with no checks.
        params.put("typeId", secondLabelId);
        params.put("regionCode", regionCode);
        params.put("gender", sex);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        ApiClient.getInstance().get(UriProvider.MakeFriend.getFriendList(), params, new ApiClient.Callback<ServiceResult<List<UserInfo>>>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IMakeFriendClient.class, "onFriendListFail");
            }

            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                if (response == null || !response.isSuccess()) {
                    notifyClients(IMakeFriendClient.class, "onFriendListFail");
                    return;
                }
                // Both branches raise the same success event, so listeners must accept a null
                // list. The two label ids are echoed back so a reply can be matched to its filter.
                if (response.getData() != null) {
                    notifyClients(IMakeFriendClient.class, "onFriendListSucceed", response.getData(), firstLabelId, secondLabelId);
                } else {
                    notifyClients(IMakeFriendClient.class, "onFriendListSucceed", null, firstLabelId, secondLabelId);
                }

            }
        });

    }

    @Override
    public void getRegionList() {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        ApiClient.getInstance().get(UriProvider.MakeFriend.getRegionList(), params, new ApiClient.Callback<ServiceResult<RegionListBean>>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IMakeFriendClient.class, "onRegionListFail");
            }

            @Override
            public void onResponse(ServiceResult<RegionListBean> response) {
                if (response == null || !response.isSuccess()) {
                    notifyClients(IMakeFriendClient.class, "onRegionListFail");
                    return;
                }
                // Cached before the success event, so getCacheAllRegionList and
                // getCacheHotRegionList return fresh lists inside the callback.
                regionListBean = response.getData();
                notifyClients(IMakeFriendClient.class, "onRegionListSucceed", response.getData());
            }
        });
    }

    @Override
    public void getLocalRegion(final String pageType) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        ApiClient.getInstance().get(UriProvider.MakeFriend.getLocalRegion(), params, new ApiClient.Callback<ServiceResult<LocalRegionBean>>() {

            @Override
            public void onError(Exception e) {
                notifyClients(IMakeFriendClient.class, "onLocalRegionFail");
            }

            @Override
            public void onResponse(ServiceResult<LocalRegionBean> response) {
                if (response == null || !response.isSuccess()) {
                    notifyClients(IMakeFriendClient.class, "onLocalRegionFail");
                    return;
                }
                // The local region is not cached; only listeners receive it.
                notifyClients(IMakeFriendClient.class, "onLocalRegionSucceed", response.getData(), pageType);
            }
        });

    }

    @Override
    public List<LabelBean.HobbyListBean> getFirstLabel() {
        // Returns null until the first successful getLabel, or while the cached label data is
        // null.
        if (labelBean != null) {
            return labelBean.getHobbyList();
        }
        return null;
    }

    @Override
    public List<LabelBean.TypeListBean> getSecondLabel() {
        // Has the same precondition as getFirstLabel: it reads the typeList part of the cached
        // label data.
        if (labelBean != null) {
            return labelBean.getTypeList();
        }
        return null;
    }

    @Override
    public List<RegionListBean.AllBean> getCacheAllRegionList() {
        // Returns null until getRegionList has succeeded with non-null data.
        if (regionListBean != null) {
            return regionListBean.getAll();
        }
        return null;
    }

    @Override
    public List<RegionListBean.CommonBean> getCacheHotRegionList() {
        // Returns the hot subset from the same cached response, with the same null rule.
        if (regionListBean != null) {
            return regionListBean.getHotList();
        }
        return null;
    }
}
