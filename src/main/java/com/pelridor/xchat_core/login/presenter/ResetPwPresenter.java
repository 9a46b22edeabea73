package com.pelridor.xchat_core.login.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.login.view.IResetPwView;

/**
 * The screen asks IAuthCore for the code and the reset itself; nothing is left for the presenter.
 */
public class ResetPwPresenter extends BasePresenter<IResetPwView> {
}
