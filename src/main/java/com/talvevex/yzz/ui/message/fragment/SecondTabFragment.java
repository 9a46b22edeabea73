/*
 * A UserListTabFragment filled from the guard-list endpoint for the current user.
 */
package com.talvevex.yzz.ui.message.fragment;

import com.pelridor.xchat_core.UriProvider;

/** 守护 */
public class SecondTabFragment extends UserListTabFragment {

    @Override
    protected String url() {
        return UriProvider.getGuardList();
    }
}
