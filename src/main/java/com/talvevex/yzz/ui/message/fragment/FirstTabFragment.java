/*
 * A UserListTabFragment that loads the current user's followed users from the following-list
 * endpoint.
 */
package com.talvevex.yzz.ui.message.fragment;

import com.pelridor.xchat_core.UriProvider;

/** 关注的人 */
public class FirstTabFragment extends UserListTabFragment {

    @Override
    protected String url() {
        return UriProvider.getFollowingList();
    }
}
