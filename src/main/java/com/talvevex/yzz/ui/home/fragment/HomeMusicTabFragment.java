/*
 * Shows one tab of home rooms in a two-column grid and keeps it in step with the home screen's
 * refresh. onFindViews builds the grid, initiate starts the first loadRooms, and each later
 * OnRefreshByHome event sends the same request again. Every reply, success or error, first tells
 * IHomeCoreClient listeners onRefreshEnd. It then updates the adapter only while the view still
 * exists, and finally chooses between the list and the no-data status.
 */
package com.talvevex.yzz.ui.home.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.fragment.BaseFragment;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.yzz.utils.ImageLoader;
import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.util.List;
import java.util.Map;

/**
 * The rooms of one room tab (argument "tabId"), two per row; a tap opens the owner's profile.
 * A home refresh ("OnRefreshByHome") reloads the page, and every reply reports "onRefreshEnd".
 */
public class HomeMusicTabFragment extends BaseFragment {
    /**
     * Created in onFindViews and null until then.
     */
    private BaseQuickAdapter<HomeRoom, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_room_page;
    }

    protected int getTabId() {
        // Subclasses may return a fixed id, as HomeFollowFragment (-2) and HomeHotFragment (-1)
        // do; otherwise the argument is read, with 0 when no arguments were set.
        return getArguments() == null ? 0 : getArguments().getInt("tabId");
    }

    @Override
    protected void onFindViews() {
        RecyclerView list = getView().findViewById(R.id.rv_home_rooms);
        list.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new BaseQuickAdapter<HomeRoom, BaseViewHolder>(R.layout.adapter_home_room, null) {
            @Override
            protected void convert(BaseViewHolder helper, HomeRoom room) {
                helper.setText(R.id.tv_home_room_title, room.getProxyTitle())
                        .setText(R.id.tv_home_room_nick, room.getNick())
                        .setText(R.id.tv_home_room_online, room.getProxyOnLineCount());
                ImageView cover = helper.getView(R.id.iv_home_room_cover);
                ImageLoader.loadImage(cover.getContext(), room.getProxyCover(), cover);
            }
        };
        // The room is looked up in the adapter's current data when tapped, so after a reload the
        // tap uses the uid of the room now shown there.
        adapter.setOnItemClickListener((a, view, position) ->
                UserInfoMHActivity.Companion.launch(mContext, adapter.getData().get(position).getUid()));
        list.setAdapter(adapter);
    }

    @Override
    protected void initiate() {
        loadRooms();
    }

    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void OnRefreshByHome() {
        // A refresh that arrives before onFindViews is ignored; initiate performs the first load
        // anyway.
        if (adapter != null) {
            loadRooms();
        }
    }

    private void loadRooms() {
        Map<String, String> params = CommonParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("tabId", String.valueOf(getTabId()));
        ApiClient.getInstance().get(UriProvider.MH.getHomeRooms(), params, new ApiClient.Callback<ServiceResult<List<HomeRoom>>>() {
            @Override
            public void onResponse(ServiceResult<List<HomeRoom>> response) {
                // Reported before the view check, so listeners waiting on the refresh hear back
                // even when this fragment's view is gone.
                CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
                if (getView() == null) {
                    return;
                }
                // A failed reply keeps the rooms already shown and only toasts its message; a null
                // reply changes nothing but the status.
                if (response != null && response.isSuccess()) {
                    adapter.setNewData(response.getData());
                } else if (response != null) {
                    toast(response.getMessage());
                }
                // The status is decided from what the adapter holds, not from this reply, so
                // earlier rooms keep the list visible after a failed reload.
                showRoomsOrNoData();
            }

            @Override
            public void onError(Exception e) {
                CoreManager.notifyClients(IHomeCoreClient.class, "onRefreshEnd");
                if (getView() != null) {
                    showRoomsOrNoData();
                }
            }
        });
    }

    private void showRoomsOrNoData() {
        if (adapter.getData().isEmpty()) {
            showNoData();
        } else {
            hideStatus();
        }
    }
}
