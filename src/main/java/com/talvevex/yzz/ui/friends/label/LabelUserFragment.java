/*
 * Shows a paged two-column grid of users for one second-level label, filtered by location and sex,
 * and lets the viewer open a profile or start a call. onCreate reads the arguments that
 * newInstance stored. initiate then builds the views and asks LabelUserPresenter for page one, and
 * results come back through showUsers, showLoadFailure, showPriceDialog or showToast. pageNum and
 * noMoreData are shared by refresh, load-more, the city hooks and showUsers. Each reset path sets
 * pageNum to 1, clears noMoreData and re-enables load-more before it requests.
 */
package com.talvevex.yzz.ui.friends.label;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.fragment.BaseMvpFragment;
import com.talvevex.yzz.room.VideoRoomActivity;
import com.talvevex.yzz.ui.common.widget.anchorcall.AnchorPriceDialog;
import com.talvevex.yzz.ui.friends.CityFilterable;
import com.talvevex.yzz.ui.friends.presenter.LabelUserPresenter;
import com.talvevex.yzz.ui.friends.view.LabelUserView;
import com.talvevex.yzz.ui.home.adpater.HomeUserLabelAdapter;
import com.talvevex.yzz.ui.home.fragment.HomeFragment;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.utils.LogUtil;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

@CreatePresenter(value = LabelUserPresenter.class)
public class LabelUserFragment extends BaseMvpFragment<LabelUserView, LabelUserPresenter> implements LabelUserView, CityFilterable {
    private static final String SECOND_LABEL_KEY = "second_label_key";
    private static final String FIRST_LABEL_KEY = "first_label_key";
    private static final String LOCATION_KEY = "location";
    private static final String SEX_KEY = "sex_key";
    /**
     * The String form of secondLabel's id. It stays null when no second label was passed, and then
     * the model leaves typeId out of the request.
     */
    private String typeId;
    private String location;
    private String sex;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HomeUserLabelAdapter adapter;
    /**
     * The 1-based page that the next request asks for. It advances only after a full page arrives.
     */
    private int pageNum = 1;
    /**
     * Set once a short page arrives, so loadMore() stops asking for more.
     */
    private boolean noMoreData = false;
    private LabelBean.HobbyListBean firstLabel;
    private LabelBean.TypeListBean secondLabel;
    /**
     * The user whose row or call button was last tapped. It is kept in a field because the price
     * dialog's callback runs later and needs to know whom to call.
     */
    private HomeTagUser selectedUser;

    /**
     * The labels are stored as Serializable and location and sex as strings. onCreate reads them
     * back under the same keys.
     */
    public static LabelUserFragment newInstance(LabelBean.HobbyListBean firstLabel, LabelBean.TypeListBean secondLabel, String location, String sex) {
        LabelUserFragment fragment = new LabelUserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FIRST_LABEL_KEY, firstLabel);
        bundle.putSerializable(SECOND_LABEL_KEY, secondLabel);
        bundle.putString(LOCATION_KEY, location);
        bundle.putString(SEX_KEY, sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            secondLabel = (LabelBean.TypeListBean) getArguments().getSerializable(SECOND_LABEL_KEY);
            firstLabel = (LabelBean.HobbyListBean) getArguments().getSerializable(FIRST_LABEL_KEY);
            if (secondLabel != null) {
                typeId = String.valueOf(secondLabel.getId());
            }
            location = getArguments().getString(LOCATION_KEY);
            sex = getArguments().getString(SEX_KEY);
        }
    }

    @Override
    public void initiate() {
        initViews();
        requestUsers();
    }

    private void initViews() {
        recyclerView = getView().findViewById(R.id.rcv_label_content);
        refreshLayout = getView().findViewById(R.id.sfl);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        UserInfo loginInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // The adapter starts with no data and gets its rows in showUsers.
        adapter = new HomeUserLabelAdapter(null, loginInfo);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // showUsers turns load-more off after a short page, so a pull-to-refresh has to
                // turn it back on.
                refreshLayout.setEnableLoadMore(true);
                pageNum = 1;
                noMoreData = false;
                requestUsers();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // This asks for the pageNum that showUsers already advanced after the last full
                // page.
                requestUsers();
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> openUserInfo(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onCallClick(adapter, view, position));

    }

    private void openUserInfo(BaseQuickAdapter adapter, View view, int position) {
        try {

            // This reads this.adapter rather than the lambda's parameter. A bad position throws,
            // the exception is caught and printed, and nothing is launched.
            selectedUser = this.adapter.getData().get(position);
            UserInfoMHActivity.Companion.launch(getContext(), selectedUser.getUid());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击打电话
     */
    private void onCallClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks on the iv_call child are handled; other child clicks are ignored.
        if (view.getId() == R.id.iv_call) {
            try {
                selectedUser = this.adapter.getData().get(position);
                UserInfo loginInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                // With no cached login user, nothing happens.
                if (loginInfo != null) {
                    // Identity 1 starts the video room at once, passing the login uid first, the
                    // target second and type 1. Any other identity first requests the anchor's
                    // price, which arrives in showPriceDialog.
                    if (loginInfo.getIdentity() == 1) {
                        VideoRoomActivity.start(mContext, loginInfo.getUid(), selectedUser.getUid(), 1);
                    } else {
                        getMvpPresenter().requestAnchorPrice(String.valueOf(selectedUser.getUid()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showPriceDialog(HomeAnchorPrice anchorPrice) {
        // A null price opens no dialog.
        if (anchorPrice == null) {
            return;
        }
        AnchorPriceDialog priceDialog = AnchorPriceDialog.Factory.newInstance(anchorPrice);
        priceDialog.setSendOnclick(position -> onCallTypeSelected(position));
        priceDialog.show(getChildFragmentManager(), "dialog");

    }

    /**
     * @param position 1：视频
     */
    private void onCallTypeSelected(int position) {
        // This passes the selected user's uid first and the current uid second with type 2, the
        // reverse of the order used on the direct path in onCallClick. Any other choice shows a
        // toast.
        if (position == 1) {
            if (selectedUser != null) {
                VideoRoomActivity.start(mContext, selectedUser.getUid(), CoreManager.getCore(IAuthCore.class).getCurrentUid(), 2);
            }
        } else {
            ToastUtils.showShort("期待吧！");
        }
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    private void requestUsers() {
        // The argument order is typeId, then hobbyId fixed to "0", then location, sex and the page
        // number as a string.
        getMvpPresenter().requestGatherList(
                typeId,
                "0",
                location,
                sex,
                String.valueOf(pageNum)
        );

    }

    /**
     * 用户列表获取成功
     *
     * @param list 用户列表
     */
    @Override
    public void showUsers(List<HomeTagUser> list) {
        LogUtil.d(" gatherListSuccess ");
        // A null list changes no paging state; it only ends the spinners.
        if (list == null) {
            finishRefreshing();
            return;
        }

        // Page 1 replaces the rows, and later pages append to them.
        if (pageNum == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // 20 equals the pageSize that the model sends. For example, 20 rows on page 1 make the
        // next request ask for page 2, while 7 rows turn load-more off. A last page of exactly 20
        // costs one more request, whose shorter result then ends paging.
        if (list.size() == 20) {
            pageNum++;
            noMoreData = false;
        } else {
            refreshLayout.setEnableLoadMore(false);
            noMoreData = true;
        }
        finishRefreshing();
    }

    /**
     * With noMoreData set, this skips the network call and just ends the spinner.
     */
    public void loadMore() {
        if (noMoreData) {
            finishRefreshing();
        } else {
            requestUsers();
        }
    }

    @Override
    public void showLoadFailure(String error) {
        // pageNum is left as it is, so a retry asks for the same page again.
        LogUtil.d(" gatherListFail " + error);
        finishRefreshing();
    }

    private void finishRefreshing() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();

        // This runs on success, failure and null alike, so an empty adapter always shows the
        // no-data state.
        if (adapter.getData().size() == 0) {
            showNoData();
        } else {
            hideStatus();
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            // Only a HomeFragment parent is told to stop its loading indicator.
            if (parentFragment instanceof HomeFragment) {
                ((HomeFragment) parentFragment).pauseLoading();
            }
        }

    }

    @Override
    public void updateCity(String city) {
        // This only stores the city. The grid is not reloaded until the next request.
        location = city;
    }

    @Override
    public void updateCityAndRefresh(String city) {
        // This uses the same reset as onRefresh, then reloads page 1 for the new city.
        location = city;
        refreshLayout.setEnableLoadMore(true);
        pageNum = 1;
        noMoreData = false;
        requestUsers();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain rcv_label_content and sfl, because initViews looks both of them
        // up.
        return R.layout.fragment_home_user_list;
    }
}
