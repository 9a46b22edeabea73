/*
 * Creates and attaches the presenter before BaseFragment.onCreate runs, so onInitArguments can
 * already use getMvpPresenter.
 */
package com.talvevex.yzz.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.BaseView;
import com.talvevex.yzz.base.MvpSupport;

/**
 * Creates the presenter named by @CreatePresenter and attaches this fragment to it until destroyed.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment {
    private P mvpPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mvpPresenter = MvpSupport.createPresenter(getClass());
        mvpPresenter.attachMvpView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Detaching after super.onDestroy ends the CoreManager registration first and removes the
        // presenter's view last.
        super.onDestroy();
        mvpPresenter.detachMvpView();
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }
}
