/*
 * Fetches user profiles from the server through ApiClient and caches each one by uid, keeping a
 * separate reference to the signed-in user. The profile fetch and the profile update both pass
 * successful replies to onUserInfo, which fills the map and, for the current uid, replaces
 * loginUser and raises onCurrentUserInfoUpdate. getCacheUserInfoByUid returns whatever is cached
 * now and may start a fetch whose result reaches callers only through the IUserClient callbacks.
 * Gift-wall requests skip the cache and report straight to clients.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.GiftWallInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every user fetched so far (answers arrive on the main thread); the signed-in user is fetched
 * when the core is created, so IAuthCore must be registered first.
 */
public class UserCoreImpl extends BaseCore implements IUserCore {
    /**
     * Keyed by uid; an entry is replaced on each successful reply for that uid, and this class
     * never removes entries.
     */
    private final Map<Long, UserInfo> users = new HashMap<>();
    /**
     * Null until the signed-in user's profile first arrives; only onUserInfo sets it.
     */
    private UserInfo loginUser;

    public UserCoreImpl() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // If nobody is signed in at start, loginUser stays null until something requests the
        // current uid.
        if (auth.isLogin()) requestUserInfo(auth.getCurrentUid());
    }

    @Override
    public void requestUserInfo(long uid) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        // The uid being looked up goes in queryUid, alongside the auth parameters.
        params.put("queryUid", String.valueOf(uid));
        ApiClient.getInstance().get(UriProvider.getUserInfo(), params, new ApiClient.Callback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                // A null reply, a non-200 code or missing data is dropped without any callback;
                // IUserClient has no failure method for profile requests, so clients simply never
                // hear back.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Cached before clients are notified, so a client reacting to
                    // onRequestUserInfo already finds the entry through getCacheUserInfoByUid.
                    onUserInfo(response.getData());
                    notifyClients(IUserClient.class, "onRequestUserInfo", response.getData());
                }
            }

            // Network errors are not passed on to clients.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Shared by fetch and update replies. The comparison reads the login uid when the reply
     * arrives, so after an account switch an older user's profile is cached but does not replace
     * loginUser.
     */
    private void onUserInfo(UserInfo info) {
        users.put(info.getUid(), info);
        if (info.getUid() == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
            loginUser = info;
            notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", info);
        }
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean refresh) {
        UserInfo info = users.get(uid);
        // Returns the cached value, possibly null, immediately. For example, the first call for
        // uid 42 returns null and starts a request; a later call with refresh false returns the
        // cached entry without any request.
        if (info == null || refresh) requestUserInfo(uid);
        return info;
    }

    @Override
    public UserInfo getCacheLoginUserInfo() {
        return loginUser;
    }

    /** Sends the fields the callers change (the WeChat id); the server answers with the updated user. */
    @Override
    public void requestUpdateUserInfo(UserInfo userInfo) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        params.put("uid", String.valueOf(userInfo.getUid()));
        // A null wxId is left out of the parameters.
        if (userInfo.getWxId() != null) params.put("wxId", userInfo.getWxId());
        ApiClient.getInstance().post(UriProvider.updateUserInfo(), params, new ApiClient.Callback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Only onCurrentUserInfoUpdate can fire for an update, and only for the
                    // signed-in user; onRequestUserInfo is not sent.
                    onUserInfo(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void requestGiftWall(long uid) {
        Map<String, String> params = CoreManager.getCore(IAuthCore.class).authParams();
        params.put("queryUid", String.valueOf(uid));
        ApiClient.getInstance().get(UriProvider.getGiftWall(), params, new ApiClient.Callback<ServiceResult<List<GiftWallInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<GiftWallInfo>> response) {
                // Unlike profile requests, success here does not require data, so
                // onRequestGiftWall may receive a null list.
                if (response != null && response.isSuccess()) {
                    notifyClients(IUserClient.class, "onRequestGiftWall", response.getData());
                } else {
                    // A null reply is reported with an empty message.
                    notifyClients(IUserClient.class, "onRequestGiftWallFail", response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception's message may itself be null.
                notifyClients(IUserClient.class, "onRequestGiftWallFail", e.getMessage());
            }
        });
    }
}
