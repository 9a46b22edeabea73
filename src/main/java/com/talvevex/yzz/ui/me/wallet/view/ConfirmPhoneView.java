/*
 * Receives verifyCode's outcome: success, or the error message to show.
 */
package com.talvevex.yzz.ui.me.wallet.view;

import com.pelridor.erban.libcommon.base.BaseView;

public interface ConfirmPhoneView extends BaseView {
    void onSmsCodeError(String message);

    void onVerifySuccess();
}
