/*
 * Callbacks WalletPresenter uses for the product list, the wallet balance and the order text;
 * showPayMessage carries every server or network error message.
 */
package com.talvevex.yzz.ui.me.wallet.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

import java.util.List;

public interface WalletView extends BaseView {
    /** The order as the chosen payment SDK takes it. */
    void startPayment(String info);

    void showPayMessage(String msg);

    void showChargeList(List<ChargeBean> products);

    void showWalletInfo(WalletInfo walletInfo);
}
