package com.talvevex.yzz.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;

import java.util.List;

/**
 * The home screen's recommended users: picture, nick and the tease button. Taps on the picture
 * and on the button reach the item-child click listener.
 */
public class HomeRecommendAdapter extends BaseQuickAdapter<HomeRecommendUser, BaseViewHolder> {

    public HomeRecommendAdapter(List<HomeRecommendUser> users) {
        super(R.layout.adapter_home_recommend_user, users);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendUser item) {
        helper.setText(R.id.tv_recommend_user_nick, item.getNick());
        ImageView avatar = helper.getView(R.id.iv_recommend_user_img);
        ImageLoader.loadAvatar(avatar.getContext(), item.getAvatar(), avatar);
        helper.addOnClickListener(R.id.iv_recommend_user_img);
        helper.addOnClickListener(R.id.iv_recommend_user_tease);
    }
}
