package com.talvevex.yzz.ui.home.fragment;

/**
 * The rooms of the users I follow (tab id -2).
 */
public class HomeFollowFragment extends HomeMusicTabFragment {

    @Override
    protected int getTabId() {
        return -2;
    }
}
