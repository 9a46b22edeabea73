/*
 * A UserListTabFragment whose list comes from the fans-list endpoint, for FansListActivity.
 */
package com.talvevex.yzz.ui.message.fragment;

import com.pelridor.xchat_core.UriProvider;

/** 粉丝 (FansListActivity's list) */
public class FansTabFragment extends UserListTabFragment {

    @Override
    protected String url() {
        return UriProvider.getFansList();
    }
}
