/*
 * Feeds users to the TagsAdapter. getCount gives the list size. getView inflates an item_user_ball
 * view for a position, sets the nick and loads the avatar with the default square logo as
 * placeholder and error image. A click passes that user to the listener set by
 * setOnUserClickListener.
 */
package com.talvevex.yzz.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.ui.widget.cloud.TagsAdapter;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

/**
 * One ball (avatar and nick) per user in the speed-match cloud; a tap reports the user.
 */
public class UserBallAdapter extends TagsAdapter {

    /**
     * The caller's list is kept as given, so later changes to it show up in the next getCount and
     * getView.
     */
    private final List<UserInfo> users;
    private OnUserClickListener onUserClickListener;

    public UserBallAdapter(List<UserInfo> users) {
        this.users = users;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        UserInfo user = users.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_ball, parent, false);
        ImageView avatar = view.findViewById(R.id.iv_user_ball_avatar);
        ImageLoader.loadImage(context, user.getAvatar(), avatar,
                R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        ((TextView) view.findViewById(R.id.tv_user_ball_nick)).setText(user.getNick());
        // The listener is read at click time, so one set after the view was made still receives
        // the click.
        view.setOnClickListener(v -> {
            if (onUserClickListener != null) {
                onUserClickListener.onUserInfoClick(user);
            }
        });
        return view;
    }

    public interface OnUserClickListener {
        void onUserInfoClick(UserInfo userInfo);
    }
}
