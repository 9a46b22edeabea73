/*
 * Sends the follow ("praise") requests over HTTP and reports each outcome to IPraiseClient
 * listeners by method name through notifyClients. isPraised builds its query from the default
 * parameters plus both uids. praise and cancelPraise share post, which starts from IAuthCore's
 * authParams and adds the target uid under a key specific to each request. A successful reply
 * fires the named success method. A failed reply or an exception fires the named fail method with
 * one message.
 */
package com.pelridor.xchat_core.praise;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.Map;

public class PraiseCoreImpl extends BaseCore implements IPraiseCore {

    @Override
    public void isPraised(long uid, final long isLikeUid) {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        params.put("isLikedUid", String.valueOf(isLikeUid));
        ApiClient.getInstance().get(UriProvider.isLike(), params, new ApiClient.Callback<ServiceResult<Boolean>>() {
            @Override
            public void onResponse(ServiceResult<Boolean> response) {
                if (response != null && response.isSuccess()) {
                    // A null data value counts as not liked. isLikeUid is passed back so a
                    // listener can tell which user the answer is about.
                    notifyClients(IPraiseClient.class, "onIsLiked", Boolean.TRUE.equals(response.getData()), isLikeUid);
                } else {
                    // A null reply yields an empty message rather than null, so listeners always
                    // get a String from a reply failure.
                    notifyClients(IPraiseClient.class, "onIsLikedFail", response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPraiseClient.class, "onIsLikedFail", e.getMessage());
            }
        });
    }

    @Override
    public void praise(long likedUid) {
        // The liked uid is both the request parameter and the single argument handed to onPraise.
        post(UriProvider.praise(), "likedUid", likedUid, "onPraise", "onPraiseFaith", likedUid);
    }

    /** showNotice is handed back with onCanceledPraise. */
    @Override
    public void cancelPraise(long canceledUid, boolean showNotice) {
        // Both values become the arguments of onCanceledPraise, in this order, so showNotice
        // reaches the listener unchanged.
        post(UriProvider.cancelPraise(), "canceledUid", canceledUid, "onCanceledPraise", "onCanceledPraiseFaith",
                canceledUid, showNotice);
    }

    /**
     * success and fail are listener method names passed straight to notifyClients. args must match
     * the success method's parameters in number, type and order: (likedUid) for onPraise,
     * (canceledUid, showNotice) for onCanceledPraise.
     */
    private void post(String url, String key, long targetUid, final String success, final String fail, final Object... args) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = auth.authParams();
        params.put(key, String.valueOf(targetUid));
        ApiClient.getInstance().post(url, params, new ApiClient.Callback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    notifyClients(IPraiseClient.class, success, args);
                } else {
                    // Every fail method takes one String: the server's message, or an empty string
                    // when the reply is null.
                    notifyClients(IPraiseClient.class, fail, response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IPraiseClient.class, fail, e.getMessage());
            }
        });
    }
}
