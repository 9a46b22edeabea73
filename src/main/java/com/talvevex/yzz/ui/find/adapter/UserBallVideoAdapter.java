package com.talvevex.yzz.ui.find.adapter;

import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

/** The user cloud of the video speed match; balls as in the audio one. */
public class UserBallVideoAdapter extends UserBallAdapter {

    public UserBallVideoAdapter(List<UserInfo> users) {
        super(users);
    }
}
