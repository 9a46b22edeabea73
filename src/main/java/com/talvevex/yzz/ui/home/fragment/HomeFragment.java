/*
 * Drives the home screen, a presenter-backed fragment that fills a banner carousel, a horizontal
 * strip of recommended users, a flipping gift-record notice bar and a tabbed ViewPager of pages.
 * Data arrives through HomeView callbacks from HomePresenter and through @CoreEvent methods from
 * the core clients. refreshHomeData, pull-to-refresh and onMainTabSelected start the loads. A
 * label request tagged "home_page" leads to a local-region request, and the label tabs are built
 * only after both succeed. setupTabs and setupPages each replace the indicator's navigator and
 * vpHome's adapter, so whichever runs later decides what is shown.
 */
package com.talvevex.yzz.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.adapter.BaseFragmentPagerAdapter;
import com.talvevex.yzz.base.fragment.BaseMvpFragment;
import com.talvevex.yzz.mvp.home.HomePresenter;
import com.talvevex.yzz.mvp.home.HomeView;
import com.talvevex.yzz.ui.MainActivity;
import com.talvevex.yzz.ui.friends.CityFilterable;
import com.talvevex.yzz.ui.friends.CitySelectActivity;
import com.talvevex.yzz.ui.friends.label.LabelUserFragment;
import com.talvevex.yzz.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.yzz.ui.home.adpater.HomeRecommendAdapter;
import com.talvevex.yzz.ui.home.adpater.TabNavigatorAdapter;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.yzz.ui.search.SearchActivity;
import com.talvevex.yzz.ui.web.CommonWebViewActivity;
import com.talvevex.yzz.ui.widget.Banner;
import com.talvevex.yzz.ui.widget.BannerIndicatorView;
import com.talvevex.yzz.ui.widget.magicindicator.MagicIndicator;
import com.talvevex.yzz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.talvevex.yzz.ui.widget.tab.LabelTabAdapter;
import com.talvevex.yzz.utils.ClickUtils;
import com.talvevex.yzz.utils.FriendNavigator;
import com.talvevex.yzz.utils.ImageLoader;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.utils.ListUtils;
import com.pelridor.erban.libcommon.utils.LogUtil;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.friends.IMakeFriendClient;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.home.IHomeCoreClient;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.home.view.HomeGiftRecord;
import com.pelridor.xchat_core.im.custom.bean.HeadlinesAttachment;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.HomeRecommendUser;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ChannelUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TabNavigatorAdapter.OnItemSelectListener so that setupPages can pass the fragment
 * itself as the tab click handler that moves vpHome.
 */
@CreatePresenter(HomePresenter.class)
public class HomeFragment extends BaseMvpFragment<HomeView, HomePresenter> implements HomeView, TabNavigatorAdapter.OnItemSelectListener {
    /**
     * Page dots under homeBanner: hidden when there is at most one banner, otherwise bound to the
     * banner's inner ViewPager.
     */
    private BannerIndicatorView bannerIndicator;

    /**
     * Tab strip above vpHome; it follows pager scrolling through the listener set in onSetListener
     * and gets a new navigator from setupTabs or setupPages.
     */
    MagicIndicator indicator;

    ViewPager vpHome;

    /**
     * Filled by HomeFragment_ViewBinding and only ever hidden here, by hideRecommendBanner.
     */
    Banner bRecommendBanner;
    /**
     * Outer layout, used for pull-to-refresh only, because initiate turns load-more off; the inner
     * srlRefreshIn handles load-more and pauseLoading stops it.
     */
    SmartRefreshLayout srlRefresh;
    SmartRefreshLayout srlRefreshIn;

    /**
     * Index of the selected pager page. initiate sets it to 1, onMainTabSelected sets it to 0, and
     * page and tab selection set it to the chosen position. setupPages falls back to 1 when this
     * index is not below the tab count.
     */
    private int currentPage = 1;
    /**
     * Set by onCurrentUserInfoUpdate; setupTabs reads its gender only when IUserCore has no cached
     * login user.
     */
    private UserInfo userInfo;
    /**
     * Stored by onLocalRegionSucceed just before setupTabs runs; its city code is passed to every
     * label page.
     */
    private LocalRegionBean localRegion;
    /**
     * Stored by onLabelSucceed for the "home_page" request.
     */
    private LabelBean label;
    /**
     * Set only by setupTabs; onLoadMore and updateCity look up pages through it using vpHome's
     * current index and skip their work while it is null.
     */
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Emptied and refilled on each showGiftRecords call.
     */
    private ViewFlipper noticeFlipper;
    private TextView tvHomeRefresh;

    /**
     * Created with no data; showRecommendUsers replaces its items.
     */
    private HomeRecommendAdapter recommendAdapter;
    private Banner homeBanner;
    private RecyclerView recommendList;
    /**
     * Registered on every onResume and unregistered on onPause. Each failed check below skips only
     * that message; the rest of the batch is still examined.
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        // Called with each batch of received IM messages while the fragment is between onResume
        // and onPause. A failed check skips only that message, and the rest of the batch is still
        // examined.
        @Override
        public void onEvent(List<IMMessage> messages) {

            // A null or empty batch has nothing to examine.
            if (messages == null || messages.size() <= 0) {
                return;
            }
            for (IMMessage message : messages) {

                if (message.getAttachment() == null) {
                    continue;
                }
                // The attachment is turned into JSON and checked for both "first" and
                // "remainingTime" as a text filter before HeadlinesAttachment.transform parses it.
                String msg = message.getAttachment().toJson(false);
                if (TextUtils.isEmpty(msg)) {
                    continue;
                }
                if (!msg.contains("first") || !msg.contains("remainingTime")) {
                    continue;
                }
                HeadlinesAttachment attachment = HeadlinesAttachment.transform(msg);
                // Only a parsed attachment whose first value equals 201 goes on; a null parse
                // result is passed over.
                if (attachment != null && attachment.getFirst() == 201) {
                    // Needs a nick, some content and a positive remaining time; for example, a
                    // remainingTime of 0 skips the message.
                    if (TextUtils.isEmpty(attachment.getNick()) ||
                            TextUtils.isEmpty(attachment.getContent()) ||
                            attachment.getRemainingTime() <= 0) {
                        continue;
                    }
                    HeadlinesInfo headlinesInfo = new HeadlinesInfo();
                    headlinesInfo.setAvatar(attachment.getAvatar());
                    headlinesInfo.setNick(attachment.getNick());
                    headlinesInfo.setContent(attachment.getContent());
                    headlinesInfo.setGoldNum(attachment.getGoldNum());
                    headlinesInfo.setRemainingTime(attachment.getRemainingTime());
                    headlinesInfo.setCharm(attachment.getCharm());
                    headlinesInfo.setLevel(attachment.getLevel());
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Looks up the views before anything else, then resets currentPage to 1 and sets srlRefresh to
     * pull-to-refresh only.
     */
    @Override
    public void initiate() {
        initViews();
        currentPage = 1;
        srlRefresh.setEnableRefresh(true);
        srlRefresh.setEnableLoadMore(false);
    }

    /**
     * Uses getView(), so the fragment's view must already exist. The city view starts
     * CitySelectActivity with request code 123, and onActivityResult matches that code to apply
     * the picked city.
     */
    private void initViews() {
        tvHomeRefresh = getView().findViewById(R.id.tv_home_refresh);
        // The tv_test view only writes the MiPush registration id to the log.
        getView().findViewById(R.id.tv_test).setOnClickListener(view -> showPushRegId(view));
        getView().findViewById(R.id.tv_home_city).setOnClickListener(view -> startActivityForResult(new Intent(mContext, CitySelectActivity.class), 123));

        initBanner();
        initNotice();
        initRecommend();
    }


    private void showPushRegId(View view) {
        LogUtil.d("小米厂商通道   " + MiPushClient.getRegId(getContext()));
    }

    /**
     * Horizontal list whose child clicks go to onRecommendChildClick.
     */
    private void initRecommend() {
        recommendList = getView().findViewById(R.id.rv_home_recommend);
        recommendAdapter = new HomeRecommendAdapter(null);
        recommendList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onRecommendChildClick(adapter, view, position);
        });
    }

    /**
     * Reads the user at the clicked position from the adapter's current data. Any exception, such
     * as an out-of-range position, is caught and printed.
     */
    private void onRecommendChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            HomeRecommendUser item = recommendAdapter.getData().get(position);
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                // The tease icon opens a chat, telling FriendNavigator whether IIMFriendCore
                // already lists the uid as a friend.
                case R.id.iv_recommend_user_tease:
                    IIMFriendCore iimFriendCore = CoreManager.getCore(IIMFriendCore.class);
                    boolean isFriend = iimFriendCore.isMyFriend(String.valueOf(item.getUid()));
                    FriendNavigator.startChat(getContext(), isFriend, item.getUid());
                    break;
                //个人详情
                case R.id.iv_recommend_user_img:
                    UserInfoMHActivity.Companion.launch(getContext(), item.getUid());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRecommendUsers(List<HomeRecommendUser> homeRecommendUsers) {
        LogUtil.d(" getHomeRecommendUsersSuccess ");
        if (homeRecommendUsers == null) {
            return;
        }
        recommendList.scrollToPosition(0);
        recommendAdapter.setNewData(homeRecommendUsers);
    }

    @Override
    public void onRecommendFail(String msg) {
        toast(msg);
    }

    /**
     * Autoplay advances every 3000 ms with a 500 ms page animation; bannerIndicator shows the page
     * position.
     */
    private void initBanner() {
        homeBanner = getView().findViewById(R.id.banner_home);
        bannerIndicator = getView().findViewById(R.id.banner_indicator);
        homeBanner.setPlayDelay(3000);
        homeBanner.setAnimationDurtion(500);
        homeBanner.setHintView(null);
    }

    /**
     * An empty list or a missing banner view returns early, so the banners already shown stay.
     * Each call builds a new BannerPagerAdapter; one banner hides the dots, while three banners
     * show dots bound to three pages.
     */
    public void updateBanners(List<BannerInfo> listBanner) {
        if (ListUtils.isListEmpty(listBanner))
            return;

        if (homeBanner == null)
            return;
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(homeBanner, getContext(), listBanner);
        bannerAdapter.setOnItemClickListener(bannerInfo -> {
            onBannerClick(bannerInfo);
        });
        homeBanner.setAdapter(bannerAdapter);
        if (listBanner.size() <= 1) {
            bannerIndicator.setVisibility(View.GONE);
        } else {
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerIndicator.bindViewPager(homeBanner.getViewPager(), listBanner.size());
        }
    }

    /**
     * Rapid repeat taps are dropped through ClickUtils.isFastClick. The skip type and URI go to
     * handleSkip, with the URI given for two arguments and null for the last.
     */
    private void onBannerClick(BannerInfo bannerInfo) {
        if (ClickUtils.isFastClick())
            return;


        handleSkip(bannerInfo.getSkipType(), bannerInfo.getSkipUri(), bannerInfo.getSkipUri(), null);
    }

    private void initNotice() {
        noticeFlipper = getView().findViewById(R.id.vf_home_top_notice);
    }

    @Override
    public void onBannerListRefreshed(List<BannerInfo> listNew) {

    }

    @Override
    public void onBannersLoaded(List<BannerInfo> listBanner) {
        updateBanners(listBanner);
    }

    @Override
    public void hideRecommendBanner() {
        bRecommendBanner.setVisibility(View.GONE);
    }

    @Override
    public void onBannerFail(String error) {

    }

    /**
     * Sets currentPage to 0 so the next setupPages opens the first tab. All data reloads only when
     * MainActivity reports currentTab 1. The cast and the field read sit inside try, so a host
     * that is not a MainActivity, or a null activity, is printed and otherwise ignored.
     */
    @Override
    public void onMainTabSelected() {
        currentPage = 0;
        try {
            LogUtil.d(" initiate");
            MainActivity mainActivity = (MainActivity) getActivity();

            if (mainActivity.currentTab == 1) {
                refreshHomeData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSetListener() {
        // Passes every pager callback on to indicator so the tab strip tracks swipes, and keeps
        // the selected page in currentPage.
        vpHome.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });

        // Pull-to-refresh is on the outer layout and load-more on the inner one.
        srlRefresh.setOnRefreshListener(refreshLayout -> onPullRefresh(refreshLayout));
        srlRefreshIn.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    /**
     * Reloads banners, recommended users and the "home_page" labels, which lead on through
     * onLabelSucceed to the region request and the tabs. It then notifies IHomeCoreClient
     * listeners with OnRefreshByHome. finishRefresh(3000) closes the spinner after 3000 ms, and
     * onRefreshEnd can close it sooner.
     */
    private void onPullRefresh(RefreshLayout refreshLayout) {
        getMvpPresenter().loadBanners();
        getMvpPresenter().loadRecommendUsers();
        IMakeFriendCore socialCore = CoreManager.getCore(IMakeFriendCore.class);
        socialCore.getLabel("home_page");
        CoreManager.notifyClients(IHomeCoreClient.class, "OnRefreshByHome");
        srlRefresh.finishRefresh(3000);
    }


    /**
     * Passes load-more to the page at vpHome's current index. A page that is not a
     * LabelUserFragment fails the cast, and the exception is caught and printed.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        int currentItem = vpHome.getCurrentItem();
        if (pagerAdapter != null) {
            try {
                LabelUserFragment labelPage = (LabelUserFragment) pagerAdapter.getItem(currentItem);
                if (labelPage == null) {
                    return;
                }
                labelPage.loadMore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void pauseLoading() {
        srlRefreshIn.finishLoadMore();
        LogUtil.d(" 暂停父Fragment 的 加载动画");
    }

    /**
     * Called through CoreManager when IUserClient reports the current user; the user is cached for
     * setupTabs and all home data reloads.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        this.userInfo = userInfo;
        refreshHomeData();
    }

    @Override
    public void onResume() {
        // Recommended users reload only while the fragment is not hidden, and refreshListData also
        // requires a logged-in user. The observer is attached either way, to match the detach in
        // onPause.
        super.onResume();
        if (!isHidden()) {
            refreshListData();
        }
        observeMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Starts every home load: labels, banners, tabs, recommended users and gift records.
     * refreshListData adds a recommendation load only when logged in, and the direct call after it
     * runs in every case.
     */
    private void refreshHomeData() {
        IMakeFriendCore socialCore = CoreManager.getCore(IMakeFriendCore.class);
        socialCore.getLabel("home_page");
        getMvpPresenter().loadBanners();
        getMvpPresenter().loadTabs();

        refreshListData();

        getMvpPresenter().loadRecommendUsers();
        getMvpPresenter().loadGiftRecord();
    }

    private void refreshListData() {
        // Recommended users are requested only for a logged-in user.
        if (CoreManager.getCore(IAuthCore.class).isLogin()) {
            getMvpPresenter().loadRecommendUsers();
        }
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLabelSucceed(LabelBean label, String identity) {
        // Results tagged for other screens are ignored. A "home_page" label starts the region
        // request, and that request's success builds the label tabs.
        if (!"home_page".equals(identity)) {
            return;
        }
        this.label = label;
        IMakeFriendCore socialCore = CoreManager.getCore(IMakeFriendCore.class);
        socialCore.getLocalRegion("home_page");
    }

    // 标签
    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLabelFail() {
    }

    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLocalRegionSucceed(LocalRegionBean localRegion, String identity) {
        // The region is stored before setupTabs because setupTabs reads localRegion's city code.
        if (!"home_page".equals(identity)) {
            return;
        }
        this.localRegion = localRegion;
        IMakeFriendCore socialCore = CoreManager.getCore(IMakeFriendCore.class);
        setupTabs(socialCore.getSecondLabel());
    }

    // 城市
    @CoreEvent(coreClientClass = IMakeFriendClient.class)
    public void onLocalRegionFail() {
    }

    //二级标签
    private void setupTabs(List<LabelBean.TypeListBean> labels) {
        // A null or empty label list changes nothing. Otherwise one LabelUserFragment is made per
        // label, and both the indicator and vpHome are replaced.
        if (ObjectUtils.isEmpty(labels))
            return;
        LabelTabAdapter adapter = new LabelTabAdapter(mContext, labels);
        adapter.setOnItemSelectListener(new TabNavigatorAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                currentPage = position;
                vpHome.setCurrentItem(position);
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        indicator.setBackground(null);
        UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

        // Gender comes from the cached login user and falls back to userInfo. It maps to the
        // filter as 1 to "2" and 2 to "1"; any other value, such as 0, leaves "" (no value).
        int gender = cacheLoginUserInfo != null ? cacheLoginUserInfo.getGender() : userInfo.getGender();
        String sex = "";
        if (gender == 1) {
            sex = "2";
        } else if (gender == 2) {
            sex = "1";
        }
        IMakeFriendCore socialCore = CoreManager.getCore(IMakeFriendCore.class);
        socialCore.getFirstLabel();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            // Every page gets the same city code, as a string, and the same filter; the pages
            // differ only by label.
            fragments.add(LabelUserFragment.newInstance(null, labels.get(i), localRegion.getCityCode() + "", sex));
        }
        // Kept in pagerAdapter so onLoadMore and updateCity can reach these pages by index.
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        pagerAdapter.setViewPager(vpHome);
        vpHome.setAdapter(pagerAdapter);
    }

    @Override
    public void onItemSelect(int position) {
        currentPage = position;
        vpHome.setCurrentItem(position);
    }

    @Override
    public void showTabs(List<TabInfo> tabInfos) {
        hideStatus();
        setupPages(tabInfos);
    }

    @Override
    public void onTabsFail(String error) {
        // On failure the fixed pages are still built, because setupPages accepts null.
        hideStatus();
        setupPages(null);
    }

    /**
     * Builds the titles in order: "关注" (id -2) always, then "热门" (id -1) unless the channel is
     * restricted, then each server tab. On a restricted channel only the server tabs named "音乐" or
     * "新秀" are kept. Each server tab becomes a HomeMusicTabFragment whose "tabId" argument is the
     * tab's id. Pages and titles are added in the same steps, so a title's index is its page's
     * index.
     */
    public void setupPages(List<TabInfo> tabInfos) {
        List<Fragment> fragments = new ArrayList<>();
        HomeFollowFragment followFragment = new HomeFollowFragment();
        HomeHotFragment hotFragment = new HomeHotFragment();
        fragments.add(followFragment);
        List<TabInfo> tabInfoList = new ArrayList<>();
        tabInfoList.add(new TabInfo(-2, "关注"));
        if (!ChannelUtil.isRestrictedChannel(getContext())) {
            fragments.add(hotFragment);
            tabInfoList.add(new TabInfo(-1, "热门"));
        }
        if (!ListUtils.isListEmpty(tabInfos)) {
            for (int i = 0; i < tabInfos.size(); i++) {
                TabInfo info = tabInfos.get(i);
                if (!ChannelUtil.isRestrictedChannel(getContext()) || "音乐".equals(info.getName()) || "新秀".equals(info.getName())) {
                    HomeMusicTabFragment fragment = new HomeMusicTabFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("tabId", tabInfos.get(i).getId());
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    tabInfoList.add(tabInfos.get(i));
                }
            }
        }
        TabNavigatorAdapter adapter = new TabNavigatorAdapter(mContext, tabInfoList, 0);
        adapter.setOnItemSelectListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        indicator.setBackground(null);
        // The offscreen limit equals the page count, so every page is kept alive once it has been
        // created.
        vpHome.setOffscreenPageLimit(fragments.size());
        vpHome.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // Opens currentPage when it is a valid index, otherwise index 1. For example, an
        // unrestricted channel with 3 server tabs gives 5 titles: currentPage 0 opens "关注" and
        // currentPage 7 falls back to "热门". The navigator and the pager get the same index so they
        // stay aligned.
        commonNavigator.onPageSelected((tabInfoList.size() > currentPage) ? currentPage : 1);
        vpHome.setCurrentItem((tabInfoList.size() > currentPage) ? currentPage : 1);
    }

    /**
     * HomeFragment_ViewBinding wires this to the search, ranking and refresh views; refresh
     * reloads only the recommended users.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_home_refresh:
                getMvpPresenter().loadRecommendUsers();
                break;
            case R.id.iv_ranking:
                CommonWebViewActivity.start(getActivity(), WebUrl.getRank_MH());
                break;
            case R.id.iv_home_search:
                SearchActivity.start(mContext);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK, such as a cancelled city picker, returns before data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 123 is the request code the city view uses in initViews.
            case 123:
                String city = data.getStringExtra(CitySelectActivity.Companion.getKeyCity());
                updateCity(city);
                break;
        }
    }

    private void updateCity(String city) {
        // The visible page updates its city and refreshes at once, while every other page only
        // receives the city. Every page must implement CityFilterable, or the cast throws.
        int currentItem = vpHome.getCurrentItem();
        if (pagerAdapter != null) {
            CityFilterable visiblePage = (CityFilterable) pagerAdapter.getItem(currentItem);
            visiblePage.updateCityAndRefresh(city);
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                if (i != currentItem) {
                    CityFilterable page = (CityFilterable) pagerAdapter.getItem(i);
                    page.updateCity(city);
                }
            }
        }

    }

    //刷新结束
    @CoreEvent(coreClientClass = IHomeCoreClient.class)
    public void onRefreshEnd() {
        // Core event that ends pull-to-refresh. The null check covers a call that arrives after
        // unbind has cleared srlRefresh.
        if (srlRefresh == null) {
            return;
        }
        srlRefresh.finishRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads the gift records for the notice flipper.
        if (!hidden) {
            LogUtil.d("getGiftRecord");
            getMvpPresenter().loadGiftRecord();
        }
    }

    @Override
    public void showGiftRecords(HomeGiftRecord info) {
        // A null result keeps the old notices, and getRecordList must not return null. Each record
        // adds one notice showing the gift name and count (a gift "Rose" with count 5 reads
        // "Rosex5"), the gift image, the target nick and the source nick.
        if (info == null) {
            return;
        }
        noticeFlipper.removeAllViews();
        for (int i = 0; i < info.getRecordList().size(); i++) {
            HomeGiftRecord.RecordListDTO dto = info.getRecordList().get(i);
            View noticeView = View.inflate(getContext(), R.layout.adapter_home_gift_top_notice_layout, null);
            TextView tvHomeNoticeGiftNum = noticeView.findViewById(R.id.tv_home_notice_gift_num);
            tvHomeNoticeGiftNum.setText(dto.getGiftName() + "x" + dto.getGiftNum());
            ImageView ivHomeNoticeGift = noticeView.findViewById(R.id.iv_home_notice_gift);
            ImageLoader.loadImage(getContext(), dto.getGiftPict(), ivHomeNoticeGift);
            TextView tvHomeNoticeFemale = noticeView.findViewById(R.id.tv_home_notice_female);
            tvHomeNoticeFemale.setText(dto.getTargetNick());
            TextView tvHomeNoticeMan = noticeView.findViewById(R.id.tv_home_notice_man);
            tvHomeNoticeMan.setText(dto.getSrcNick());
            noticeFlipper.addView(noticeView);
        }
    }

    @Override
    public void onChatRoomAttachments(List<PublicChatRoomAttachment> attachments) {

    }


    @Override
    public void showToast(String msg) {
        toast(msg);
    }


    /**
     * Paired with the detach in onPause; each resume registers the same observer instance again.
     */
    private void observeMessages() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

}
