/*
 * Creates and attaches the presenter after BaseActivity.onCreate has registered with CoreManager,
 * so subclass code after super.onCreate can use getMvpPresenter.
 */
package com.talvevex.yzz.base.activity;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.BaseView;
import com.talvevex.yzz.base.MvpSupport;

/**
 * Creates the presenter named by @CreatePresenter and attaches this screen to it until destroyed.
 */
public class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {
    private P mvpPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = MvpSupport.createPresenter(getClass());
        mvpPresenter.attachMvpView((V) this);
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy, so the presenter drops the view while the activity is
        // still registered.
        mvpPresenter.detachMvpView();
        super.onDestroy();
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }
}
