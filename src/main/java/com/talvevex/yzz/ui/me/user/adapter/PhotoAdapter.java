/*
 * Shows a user's photos as square ImageViews of fixed size, built in code, plus one add cell at
 * the end when the grid is editable. getItemCount decides whether the add cell exists, and
 * onBindViewHolder tells the two kinds apart by position alone. Clicks go to the optional
 * OnPhotoClickListener.
 */
package com.talvevex.yzz.ui.me.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Square photo cells; an editable grid (one's own profile) ends with an add cell while it holds
 * fewer than nine photos.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    /**
     * Limit used only to decide whether the add cell is shown; setData does not cap the list.
     */
    private static final int MAX_EDITABLE = 9;

    private final int itemMargin;
    private final int itemSize;
    private final List<UserPhoto> photos = new ArrayList<>();
    private boolean editable;
    private OnPhotoClickListener listener;

    public interface OnPhotoClickListener {
        void onPhotoClick(int position, UserPhoto photo);

        void onAddClick();
    }

    public PhotoAdapter(int itemMargin, int itemSize) {
        this.itemMargin = itemMargin;
        this.itemSize = itemSize;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setData(List<UserPhoto> data) {
        photos.clear();
        photos.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: editable with 4 photos gives 5 items, the fifth being the add cell; with 9 or
        // more photos, or when not editable, the count equals the number of photos.
        return photos.size() + (editable && photos.size() < MAX_EDITABLE ? 1 : 0);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Width and height both come from itemSize, which keeps the cells square; the margin is
        // added on all four sides.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // Any position past the photos is the add cell, so a single view type serves both kinds.
        if (position < photos.size()) {
            UserPhoto photo = photos.get(position);
            ImageLoader.loadImage(imageView.getContext(), photo.getPhotoUrl(), imageView);
            imageView.setOnClickListener(v -> {
                // getAdapterPosition is read at tap time so the reported position is still right
                // after items move; the photo is the one bound here.
                if (listener != null) listener.onPhotoClick(holder.getAdapterPosition(), photo);
            });
        } else {
            imageView.setImageResource(R.drawable.ic_user_photo_add);
            imageView.setOnClickListener(v -> {
                if (listener != null) listener.onAddClick();
            });
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
