/*
 * Binds a list of picture addresses to item_badge cells and loads each address into the cell's
 * iv_badge image.
 */
package com.talvevex.yzz.ui.me.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;

/**
 * A row of badge images, one picture address each.
 */
public class BadgeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BadgeAdapter() {
        // Starts with no data; the caller supplies addresses later, for example through
        // setNewData.
        super(R.layout.item_badge);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ImageLoader.loadImage(mContext, url, (ImageView) helper.getView(R.id.iv_badge));
    }
}
