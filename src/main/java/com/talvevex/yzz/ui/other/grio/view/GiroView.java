/*
 * Callbacks from GiroPresenter: the balance, the transfer result, and error or plain messages,
 * each on its own method.
 */
package com.talvevex.yzz.ui.other.grio.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

public interface GiroView extends BaseView {
    void showError(String msg);

    void showMessage(String msg);

    void onTransferSuccess(Object transferResult);

    void onWalletInfo(WalletInfo walletInfo);
}
