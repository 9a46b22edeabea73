/*
 * A UserListTabFragment that loads the current user's blacklist from the black-list endpoint.
 */
package com.talvevex.yzz.ui.message.fragment;

import com.pelridor.xchat_core.UriProvider;

/** 黑名单 */
public class FourthTabFragment extends UserListTabFragment {

    @Override
    protected String url() {
        return UriProvider.getBlackList();
    }
}
