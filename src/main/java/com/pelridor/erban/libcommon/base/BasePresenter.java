package com.pelridor.erban.libcommon.base;

import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * Holds the attached view; getMvpView is null before attachMvpView and after detachMvpView.
 * While attached the presenter also receives its @CoreEvent calls.
 */
public class BasePresenter<V extends BaseView> {
    private V mvpView;

    public void attachMvpView(V view) {
        this.mvpView = view;
        CoreManager.addClient(this);
    }

    public void detachMvpView() {
        CoreManager.removeClient(this);
        this.mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
