/*
 * Runs the blue diamond recharge screen on top of BasePayFragment. onFindViews wires the two pay
 * type buttons and the pay button, highlights the current payType and asks the presenter for
 * wallet info and the gold products. The results come back through showWalletInfo and
 * showChargeList. A product tap stores its id, and pay hands that id to startPay. showProducts and
 * highlight are shared with WxVipFragment.
 */
package com.talvevex.yzz.ui.me.wallet.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.ui.me.wallet.presenter.WalletPresenter;
import com.talvevex.yzz.ui.me.wallet.view.WalletView;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;

import java.util.List;

/**
 * Blue diamond recharge: the balance, the products, the pay type (1 Alipay, 2 WeChat) and pay.
 */
public class ChargeFragment extends BasePayFragment<WalletView, WalletPresenter<WalletView>> {
    /**
     * Null until a product is tapped; the pay button shows a toast instead of paying while it is
     * null.
     */
    private String selectedProdId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge;
    }

    @Override
    protected void onFindViews() {
        View root = getView();
        root.findViewById(R.id.tv_pay_ali).setOnClickListener(v -> selectPayType(1));
        root.findViewById(R.id.tv_pay_wx).setOnClickListener(v -> selectPayType(2));
        root.findViewById(R.id.tv_charge_pay).setOnClickListener(v -> {
            if (selectedProdId == null) {
                toast("请选择充值金额");
            } else {
                startPay(selectedProdId);
            }
        });
        // Applies the inherited payType so one button is highlighted before any tap.
        selectPayType(payType);
        getMvpPresenter().loadWalletInfo();
        getMvpPresenter().loadChargeList(WalletPresenter.PRODUCTS_GOLD);
    }

    private void selectPayType(int type) {
        payType = type;
        highlight(getView().findViewById(R.id.tv_pay_ali), type == 1);
        highlight(getView().findViewById(R.id.tv_pay_wx), type == 2);
    }

    static void highlight(View view, boolean selected) {
        view.setBackgroundResource(selected ? R.drawable.shape_7550ff_r9 : R.drawable.shape_e8e8e8_r9);
    }

    /** One row per product, "name  ¥money", each handed to the listener on a tap. */
    static void showProducts(LinearLayout list, List<ChargeBean> products, ProductClickListener listener) {
        // Cleared first so a second product load replaces the rows instead of adding to them.
        list.removeAllViews();
        for (ChargeBean product : products) {
            TextView item = new TextView(list.getContext());
            // Padding here is in raw pixels, not dp.
            item.setPadding(24, 24, 24, 24);
            item.setText(product.getProdName() + "  ¥" + product.getMoney());
            highlight(item, false);
            item.setOnClickListener(v -> listener.onProductClick(v, product));
            list.addView(item);
        }
    }

    interface ProductClickListener {
        void onProductClick(View item, ChargeBean product);
    }

    @Override
    public void showChargeList(List<ChargeBean> products) {
        LinearLayout list = getView().findViewById(R.id.ll_products);
        showProducts(list, products, (item, product) -> {
            selectedProdId = product.getChargeProdId();
            // Only the tapped row is highlighted: with three rows and the second one tapped, the
            // first and third get the unselected background.
            for (int i = 0; i < list.getChildCount(); i++) {
                highlight(list.getChildAt(i), list.getChildAt(i) == item);
            }
        });
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // A null wallet info leaves the old balance text in place.
        if (walletInfo != null) {
            ((TextView) getView().findViewById(R.id.tv_balance)).setText("蓝钻余额：" + walletInfo.getGoldNum());
        }
    }

    @Override
    protected void onPaySuccess() {
        // Reloads the balance after a successful payment so the new total is shown.
        getMvpPresenter().loadWalletInfo();
    }
}
