/*
 * Lists membership products with ChargeFragment's row builder and pays for one through
 * PayMemberDialog and the inherited startPay. Only the product list is requested here; the screen
 * shows no wallet info.
 */
package com.talvevex.yzz.ui.me.wallet.fragment;

import android.widget.LinearLayout;

import com.talvevex.yzz.R;
import com.talvevex.yzz.ui.me.wallet.dialog.PayMemberDialog;
import com.talvevex.yzz.ui.me.wallet.presenter.WalletPresenter;
import com.talvevex.yzz.ui.me.wallet.view.WalletView;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

import java.util.List;

/**
 * Membership products; a tap opens PayMemberDialog, whose pay type (1 WeChat, 2 Alipay) is turned
 * into this fragment's (1 Alipay, 2 WeChat) before paying.
 */
public class WxVipFragment extends BasePayFragment<WalletView, WalletPresenter<WalletView>> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wx_vip;
    }

    @Override
    protected void onFindViews() {
        getMvpPresenter().loadChargeList(WalletPresenter.PRODUCTS_VIP);
    }

    @Override
    public void showChargeList(List<ChargeBean> products) {
        LinearLayout list = getView().findViewById(R.id.ll_products);
        ChargeFragment.showProducts(list, products, (item, product) -> {
            PayMemberDialog dialog = new PayMemberDialog();
            // The dialog gets the product's price and a listener before it is shown.
            dialog.setAmount(product.getMoney());
            dialog.setListener(memberPayType -> {
                // Example: the dialog's 1 becomes 2 and its 2 becomes 1; any other value also
                // becomes 2.
                payType = memberPayType == 2 ? 1 : 2;
                startPay(product.getChargeProdId());
            });
            dialog.show(getChildFragmentManager(), "PayMemberDialog");
        });
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
    }

    @Override
    protected void onPaySuccess() {
        toast("会员开通成功");
    }
}
