/*
 * Keeps a set of friend uids as strings. One request fills it with the whole list, and it is
 * refreshed whenever IPraiseClient reports a follow or a cancelled follow. isMyFriend only reads
 * the set, so it answers false until the first successful response has arrived.
 */
package com.pelridor.xchat_core.im.friend;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Friends are users who follow each other: the server's list of them is fetched when the core is
 * created (IAuthCore registered first) and again after each follow or unfollow.
 */
public class IMFriendCoreImpl extends BaseCore implements IIMFriendCore {
    private final Set<String> friends = new HashSet<>();

    public IMFriendCoreImpl() {
        // Registers for the IPraiseClient events handled below, before the first request is made.
        CoreManager.addClient(this);
        requestFriends();
    }

    @Override
    public boolean isMyFriend(String account) {
        return friends.contains(account);
    }

    private void requestFriends() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // When signed out there is no uid or ticket, so no request is made and the set keeps its
        // last contents.
        if (!auth.isLogin()) return;
        Map<String, String> params = auth.authParams();
        params.put("pageNum", "1");
        // A single page sized Integer.MAX_VALUE asks for every friend in one response.
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        ApiClient.getInstance().get(UriProvider.getFriendsList(), params, new ApiClient.Callback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) return;
                // The set is cleared only after a usable response, so a failed refresh keeps the
                // previous friends instead of emptying the set.
                friends.clear();
                // Uids are stored as decimal strings, so uid 123 becomes "123", to match the
                // account strings isMyFriend is given.
                for (UserInfo user : response.getData()) friends.add(String.valueOf(user.getUid()));
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        requestFriends();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid, boolean showNotice) {
        requestFriends();
    }
}
