/*
 * Fills the shared dialog_me_common layout with a message about the WeChat id's price and turns
 * its two buttons into shortcuts. The ok button starts WxVipActivity and the cancel button starts
 * ChargeActivity, and each then dismisses the dialog.
 */
package com.talvevex.yzz.ui.me.user.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.dialog.BaseDialogFragment;
import com.talvevex.yzz.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.yzz.ui.me.wallet.activity.WxVipActivity;

/**
 * The balance does not cover a WeChat id's price: open the membership or recharge blue diamonds.
 */
public class VipOrGoldDialog extends BaseDialogFragment {
    /**
     * Read only in onViewCreated, so setContent must be called before the dialog's view is created
     * for the price to appear in the message.
     */
    private String content = "";

    /** @param content the price in blue diamonds */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_me_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("蓝钻不足");
        TextView message = new TextView(view.getContext());
        message.setText("查看此微信需要花费" + content + "蓝钻，开通会员或充值蓝钻后再查看");
        ((LinearLayout) view.findViewById(R.id.ll_dialog_content)).addView(message);
        TextView vip = view.findViewById(R.id.tv_dialog_ok);
        TextView gold = view.findViewById(R.id.tv_dialog_cancel);
        vip.setText("开通会员");
        gold.setText("充值蓝钻");
        // Both handlers start their page and then dismiss; neither one checks the balance again.
        vip.setOnClickListener(v -> {
            ActivityUtils.startActivity(WxVipActivity.class);
            dismiss();
        });
        gold.setOnClickListener(v -> {
            ActivityUtils.startActivity(ChargeActivity.class);
            dismiss();
        });
    }
}
