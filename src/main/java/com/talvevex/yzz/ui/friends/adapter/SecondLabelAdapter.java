/*
 * Shows each LabelBean.TypeListBean as a text indicator whose look follows the item's select flag.
 * A selected label gets the rounded shape_r13_7550ff_rect background and white text. Any other
 * label gets no background and grey text. convert passes straight to bindLabel.
 */
package com.talvevex.yzz.ui.friends.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.pelridor.xchat_core.friends.bean.LabelBean;

import java.util.List;

public class SecondLabelAdapter extends BaseQuickAdapter<LabelBean.TypeListBean, BaseViewHolder> {

    public SecondLabelAdapter(List list) {
        super(R.layout.adapter_second_label, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean.TypeListBean item) {
        bindLabel(helper, item);
    }

    protected void bindLabel(BaseViewHolder helper, LabelBean.TypeListBean item) {
        helper.setText(R.id.indicator, item.getName());
        TextView indicator = helper.getView(R.id.indicator);
        // Both branches set the background and the text colour. Row views are recycled, so a view
        // that last showed a selected label must be fully reset when it is reused for an
        // unselected one.
        if (item.isSelect()) {
            indicator.setBackgroundResource(R.drawable.shape_r13_7550ff_rect);
            indicator.setTextColor(Color.WHITE);
        } else {
            indicator.setBackground(null);
            indicator.setTextColor(0xFF9EA0AE);
        }
    }
}
