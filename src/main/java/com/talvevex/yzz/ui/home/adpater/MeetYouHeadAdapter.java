/*
 * Binds HomeRoom entries into room cards that show a cover avatar, a tag image, the online count,
 * the title and an ID number. bindRoom sizes the cover before loading images: the width comes from
 * itemWidth when it is positive, and the height is derived from that width. convert passes every
 * item to bindRoom, which skips null rooms.
 */
package com.talvevex.yzz.ui.home.adpater;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.home.HomeRoom;

public class MeetYouHeadAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    private int itemWidth;
    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        bindRoom(helper, item);

    }

    protected MeetYouHeadAdapter() {
        super(0);

    }

    protected void bindRoom(BaseViewHolder baseViewHolder, HomeRoom room) {

        // A null room returns before any view is touched, so the row's views keep whatever they
        // showed before.
        if (room == null) {
            return;
        }
        RoundedImageView roomCoverImageView = baseViewHolder.getView(R.id.iv_avatar);
        ViewGroup.LayoutParams layoutParams = roomCoverImageView.getLayoutParams();
        // Without an item width the cover keeps the width its layout gives.
        layoutParams.width = itemWidth > 0 ? itemWidth : layoutParams.width;
        // The height is the width times 90 over 110 in integer math, so the cover keeps a 110:90
        // shape. For example, a width of 220 gives a height of 180.
        layoutParams.height = layoutParams.width * 90 / 110;
        roomCoverImageView.setLayoutParams(layoutParams);

        ImageView roomCoverTagImageView = baseViewHolder.getView(R.id.iv_tag);
        ImageLoader.loadImage(mContext, room.tagPict, roomCoverTagImageView);

        ImageLoader.loadAvatar(roomCoverImageView.getContext(), room.getAvatar(), roomCoverImageView);

        // The online indicator is the same fixed drawable for every room. Only the count text
        // beside it changes.
        ImageLoader.loadImage(mContext, R.drawable.ic_new_online, baseViewHolder.getView(R.id.iv_online));
        baseViewHolder.setText(R.id.tv_count, "" + room.getOnlineNum());
        baseViewHolder.setText(R.id.tv_title, room.getTitle());

        baseViewHolder.setText(R.id.tv_erban_id, "ID:" + room.getErbanNo());
    }
}
