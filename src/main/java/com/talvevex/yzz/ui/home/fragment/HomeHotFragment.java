package com.talvevex.yzz.ui.home.fragment;

/**
 * The hot rooms (tab id -1).
 */
public class HomeHotFragment extends HomeMusicTabFragment {

    @Override
    protected int getTabId() {
        return -1;
    }
}
