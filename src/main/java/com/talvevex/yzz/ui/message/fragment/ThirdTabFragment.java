/*
 * A UserListTabFragment filled from the friends-list endpoint for the current user.
 */
package com.talvevex.yzz.ui.message.fragment;

import com.pelridor.xchat_core.UriProvider;

/** 好友（互相关注） */
public class ThirdTabFragment extends UserListTabFragment {

    @Override
    protected String url() {
        return UriProvider.getFriendsList();
    }
}
