/*
 * Shows a vertical list of users, each row a nick and an avatar, fetched from the endpoint the
 * subclass returns from url(). getLayoutId names the layout, onFindViews attaches the shared
 * adapter to its RecyclerView, and initiate sends the request with queryUid set to the current
 * uid. A success fills the adapter, an empty or missing list shows the no-data view, and a failure
 * is toasted.
 */
package com.talvevex.yzz.ui.message.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.fragment.BaseFragment;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * A page of MsgEntranceActivity, or of the Me tab's follows and fans screens: the current user's users of one kind
 * (url()), or the no-data text.
 */
public abstract class UserListTabFragment extends BaseFragment {

    /**
     * One adapter per fragment instance, made with the fragment, so the view setup and the request
     * callback work on the same object.
     */
    private final BaseQuickAdapter<UserInfo, BaseViewHolder> adapter =
            new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_msg_user) {
                @Override
                protected void convert(BaseViewHolder helper, UserInfo item) {
                    helper.setText(R.id.tv_nick, item.getNick());
                    ImageView avatar = helper.getView(R.id.iv_avatar);
                    // The same default square logo drawable is passed for both image arguments of
                    // loadImage.
                    ImageLoader.loadImage(mContext, item.getAvatar(), avatar,
                            R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
                }
            };

    protected abstract String url();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_user_list;
    }

    @Override
    protected void onFindViews() {
        // getView() is non-null only once the layout is inflated, so this hook must run after
        // that.
        RecyclerView list = getView().findViewById(R.id.rv_users);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
    }

    @Override
    protected void initiate() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = auth.authParams();
        // Each list is asked for the signed-in user, by the uid from the auth core.
        params.put("queryUid", String.valueOf(auth.getCurrentUid()));
        ApiClient.getInstance().get(url(), params, new ApiClient.Callback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                // Drops the result once the fragment's view is gone or when no response came.
                if (getView() == null || response == null) return;
                if (!response.isSuccess()) {
                    toast(response.getMessage());
                } else if (response.getData() == null || response.getData().isEmpty()) {
                    showNoData();
                } else {
                    adapter.setNewData(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getView() != null) toast(e.getMessage());
            }
        });
    }
}
