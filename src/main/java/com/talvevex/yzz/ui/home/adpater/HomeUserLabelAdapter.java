/*
 * Binds HomeTagUser entries into tag-list rows that show avatar, nickname, age, region, online
 * state and verification badges. The current user's UserInfo is fixed at construction and decides
 * whether each row's call button is shown. The call button is registered as a child click target,
 * so taps reach the adapter's item-child click handler. convert hands every row to bindUser, which
 * a subclass can override.
 */
package com.talvevex.yzz.ui.home.adpater;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.util.util.AgeUtil;

import java.util.List;

public class HomeUserLabelAdapter extends BaseQuickAdapter<HomeTagUser, BaseViewHolder> {


    private final UserInfo userInfo;

    public HomeUserLabelAdapter(List<HomeTagUser> goddesses, UserInfo userInfo) {
        super(R.layout.adapter_label_content_item, goddesses);
        this.userInfo=userInfo;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeTagUser user) {
        bindUser(baseViewHolder, user);
    }

    protected void bindUser(BaseViewHolder baseViewHolder, HomeTagUser user) {

        // Without a current user, this method never sets the call button's visibility, so it stays
        // as the layout or an earlier binding left it.
        if (userInfo != null) {

            // The call button is hidden when both users have the same identity
            switch (userInfo.getIdentity()) {
                // An identity other than 0 or 1 on either side always shows the button. For
                // example, a current identity of 0 with a row identity of 2 shows it.
                case 0:
                    if (user.getIdentity() == 0) {
                        baseViewHolder.setVisible(R.id.iv_call, false);
                    } else if (user.getIdentity() == 1) {
                        baseViewHolder.setVisible(R.id.iv_call, true);
                    } else {
                        baseViewHolder.setVisible(R.id.iv_call, true);
                    }
                    break;
                case 1:
                    if (user.getIdentity() == 0) {
                        baseViewHolder.setVisible(R.id.iv_call, true);
                    } else if (user.getIdentity() == 1) {
                        baseViewHolder.setVisible(R.id.iv_call, false);
                    } else {
                        baseViewHolder.setVisible(R.id.iv_call, true);
                    }
                    break;
                default:
                    baseViewHolder.setVisible(R.id.iv_call, true);
                    break;
            }
        }

        // The age is computed from the birth value and followed by a fixed suffix and separator,
        // so it reads as one line with the region text.
        baseViewHolder.setText(R.id.tv_name, user.getNick())
                .setText(R.id.tv_age, AgeUtil.getAge(user.getBirth())+"岁 | ")
                .setText(R.id.tv_region, user.getRegion());

        ImageView ivCover = baseViewHolder.getView(R.id.iv_cover);
        ImageLoader.loadAvatar(ivCover.getContext(), user.getAvatar(), ivCover);
        // Status 1 picks the online icon and any other status picks the offline icon, but the next
        // line shows the icon only for rows whose identity is 1.
        baseViewHolder.setImageResource(R.id.iv_online,user.getStatus() == 1 ? R.drawable.sy_ic_common_view_online : R.drawable.sy_ic_common_view_offline);
        baseViewHolder.setVisible(R.id.iv_online, user.getIdentity() == 1);

        baseViewHolder.setVisible(R.id.iv_realAuth, user.getRealAuth() == 1);
        baseViewHolder.setVisible(R.id.iv_nameAuth, user.getNameAuth() == 1);
        // Registering iv_call lets the adapter's child click listener receive taps on the call
        // button of every row.
        baseViewHolder.addOnClickListener(R.id.iv_call);
    }

}
