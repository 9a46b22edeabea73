/*
 * Binds each UserInfo into one adapter_label_content_item row, filling in the nickname, the age
 * and the region, then loading the avatar into the cover image. convert only forwards to
 * bindUserInfo, which is protected and so can be overridden.
 */
package com.talvevex.yzz.ui.friends.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.util.util.AgeUtil;

import java.util.List;

public class LabelContentAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public LabelContentAdapter(List<UserInfo> list) {
        super(R.layout.adapter_label_content_item,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindUserInfo(helper,item);
    }

    protected void bindUserInfo(BaseViewHolder holder,UserInfo user){
        // The three setText calls chain because each one returns the holder. The age shown is
        // AgeUtil.getAge of the birth value with "岁" appended as plain text.
        holder.setText(R.id.tv_name,user.getNick())
                .setText(R.id.tv_age,AgeUtil.getAge(user.getBirth())+"岁")
                .setText(R.id.tv_region,user.getRegion());
        ImageView imgCover = holder.getView(R.id.iv_cover);
        // The image's own context is passed, so this call needs nothing from the adapter itself.
        ImageLoader.loadImage(imgCover.getContext(),user.getAvatar(),imgCover);
    }
}
