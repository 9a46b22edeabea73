/*
 * Loads each DynamicPictureInfo's url into the picture view through ImageLoader and registers that
 * view for child clicks, so the adapter's owner decides what a tap does.
 */
package com.talvevex.yzz.ui.dynamic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo;

/**
 * The picture grid of a dynamic; a tap on a picture reaches the item-child click listener.
 */
public class DynamicPictureAdapter extends BaseQuickAdapter<DynamicPictureInfo, BaseViewHolder> {

    public DynamicPictureAdapter() {
        // Passing null starts the adapter with no items; data is supplied to it later.
        super(R.layout.adapter_dynamic_picture, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicPictureInfo item) {
        ImageView picture = helper.getView(R.id.iv_dynamic_picture);
        ImageLoader.loadImage(picture.getContext(), item.getUrl(), picture);
        helper.addOnClickListener(R.id.iv_dynamic_picture);
    }
}
