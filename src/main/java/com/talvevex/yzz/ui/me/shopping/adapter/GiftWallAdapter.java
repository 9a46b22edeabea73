/*
 * Binds a list of received gifts to item_gift_wall rows, showing each gift's picture, name and
 * received count. setData replaces the list, the count prefix and the name line limit together and
 * redraws every row, so all three always apply to all rows.
 */
package com.talvevex.yzz.ui.me.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.user.bean.GiftWallInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Received gifts: picture, name and count ("x3" unless another prefix is given).
 */
public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftHolder> {
    private final Context context;
    private final List<GiftWallInfo> gifts = new ArrayList<>();
    /**
     * Used until setData runs, and again whenever setData gets a null prefix.
     */
    private String countPrefix = "x";
    private int nameMaxLines = 1;

    public GiftWallAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GiftWallInfo> data, String countPrefix, int nameMaxLines) {
        gifts.clear();
        // The entries are copied into the adapter's own list, so a null list empties the wall and
        // later changes to the caller's list do not show up.
        if (data != null) gifts.addAll(data);
        this.countPrefix = countPrefix == null ? "x" : countPrefix;
        this.nameMaxLines = nameMaxLines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_wall, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, int position) {
        GiftWallInfo gift = gifts.get(position);
        ImageLoader.loadImage(context, gift.getPicUrl(), holder.ivGift);
        // Set on every bind because a recycled holder keeps the limit from the row it showed
        // before.
        holder.tvName.setMaxLines(nameMaxLines);
        holder.tvName.setText(gift.getGiftName());
        // Prefix and count are joined as they are: prefix "x" and count 3 give "x3".
        holder.tvNum.setText(countPrefix + gift.getReciveCount());
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView ivGift;
        final TextView tvName;
        final TextView tvNum;

        GiftHolder(View itemView) {
            super(itemView);
            ivGift = itemView.findViewById(R.id.iv_gift_pic);
            tvName = itemView.findViewById(R.id.tv_gift_name);
            tvNum = itemView.findViewById(R.id.tv_gift_num);
        }
    }
}
