/*
 * Drives the home tab and the room-list tab of MainActivity from a real launch under Robolectric,
 * then checks views, started intents and toasts. Each test starts with startHome, which waits
 * until the three label pages, the first page's users and the gift notices have all loaded. Tests
 * read intents with next() when a tap starts a screen synchronously, and with waitForNext() when
 * the start arrives later. labelPages and pager re-read the ViewPager's adapter on every call,
 * because refreshes replace that adapter.
 */
package com.talvevex.yzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talvevex.yzz.base.adapter.BaseFragmentPagerAdapter;
import com.talvevex.yzz.room.VideoRoomActivity;
import com.talvevex.yzz.ui.MainActivity;
import com.talvevex.yzz.ui.friends.CitySelectActivity;
import com.talvevex.yzz.ui.friends.label.LabelUserFragment;
import com.talvevex.yzz.ui.home.fragment.HomeRoomListFragment;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.yzz.ui.search.SearchActivity;
import com.talvevex.yzz.ui.web.CommonWebViewActivity;
import com.talvevex.yzz.ui.widget.Banner;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screens as MainActivity joins them, signed in as seeded user 1001 (a man, identity 0, in 深圳). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTest {

    /**
     * Banner, gift notices, recommended users and label pages are checked in one pass, on the home
     * view that sits inside srlRefresh.
     */
    @Test
    public void homeShowsBannersGiftNoticesRecommendedUsersAndLabelPages() {
        MainActivity activity = startHome();
        View home = activity.findViewById(R.id.srlRefresh);
        Banner banner = home.findViewById(R.id.banner_home);
        // getRealCount gives the number of banners without the extra pages a looping adapter adds,
        // so 2 means two banners from the backend.
        assertEquals(2, ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount());
        ViewGroup dots = home.findViewById(R.id.banner_indicator);
        assertEquals(View.VISIBLE, dots.getVisibility());
        // One indicator dot per banner: two banners, two children.
        assertEquals(2, dots.getChildCount());

        ViewGroup notices = home.findViewById(R.id.vf_home_top_notice);
        // The top notice flipper holds four notice views; child 0 is checked as the most recent
        // one.
        assertEquals(4, notices.getChildCount());
        View latest = notices.getChildAt(0);
        assertEquals(Arrays.asList("阿杰", "糖糖", "玫瑰x1"), Arrays.asList(text(latest, R.id.tv_home_notice_man),
                text(latest, R.id.tv_home_notice_female), text(latest, R.id.tv_home_notice_gift_num)));

        RecyclerView recommended = home.findViewById(R.id.rv_home_recommend);
        assertEquals(Arrays.asList("小美", "撩TA"), texts(recommended.getChildAt(0)));
        recommended.getChildAt(0).findViewById(R.id.iv_recommend_user_img).performClick();
        // The profile start is synchronous, so the intent is already queued. The tease start below
        // comes later and has to be polled.
        Intent profile = next();
        assertEquals(UserInfoMHActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2001, profile.getLongExtra("userId", 0));
        recommended.getChildAt(0).findViewById(R.id.iv_recommend_user_tease).performClick();
        Intent chat = waitForNext();
        // The chat intent carries the account as a string, while the profile intent carries the
        // same uid as a long.
        assertEquals("2001", chat.getStringExtra("account"));

        assertEquals(Arrays.asList("推荐", "同城", "女神"), texts(home.findViewById(R.id.indicator)));
        for (LabelUserFragment page : labelPages(activity)) {
            // Every label page receives the same city code and sex_key in its arguments, not only
            // the page that is shown.
            assertEquals("440300", page.getArguments().getString("location"));
            assertEquals("2", page.getArguments().getString("sex_key"));
        }
    }

    /**
     * Covers the search and ranking buttons, the recommended list's own refresh, and the
     * pull-to-refresh of the whole home screen.
     */
    @Test
    public void homeButtonsAndPullToRefreshReload() {
        MainActivity activity = startHome();
        View home = activity.findViewById(R.id.srlRefresh);
        // click idles the looper after each tap, so the next tap is not eaten by the debounce.
        click(home, R.id.iv_home_search);
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        click(home, R.id.iv_ranking);
        assertEquals(WebUrl.getRank_MH(), next().getStringExtra("url"));

        BaseQuickAdapter<?, ?> recommended = (BaseQuickAdapter<?, ?>) ((RecyclerView) home.findViewById(R.id.rv_home_recommend)).getAdapter();
        List<?> users = recommended.getData();
        click(home, R.id.tv_home_refresh);
        // Comparing references proves the adapter received a new list object; 4 is the size of the
        // reloaded recommended list.
        waitFor(() -> recommended.getData() != users && recommended.getItemCount() == 4);

        Object banners = ((Banner) home.findViewById(R.id.banner_home)).getViewPager().getAdapter();
        Object pages = pager(activity).getAdapter();
        List<?> again = recommended.getData();
        // autoRefresh returns true only when it actually starts a refresh.
        assertTrue(((SmartRefreshLayout) home).autoRefresh());
        // A full refresh must rebuild all three: the recommended list, the label pager's adapter
        // and the banner adapter. Each is compared by reference against the value saved before the
        // pull.
        waitFor(() -> recommended.getData() != again && pager(activity).getAdapter() != pages
                && ((Banner) home.findViewById(R.id.banner_home)).getViewPager().getAdapter() != banners);
        // labelPages is called inside the lambda because the pager adapter was just replaced; the
        // old fragments would never show the reload.
        waitFor(() -> texts(labelPages(activity).get(0).getView()).contains("小美"));
    }

    /**
     * Picks a city in CitySelectActivity and feeds the result back into MainActivity by hand,
     * because Robolectric does not run the activity it was asked to start.
     */
    @Test
    public void cityPickedInCitySelectActivityReloadsTheShownPageAndFiltersTheOthers() {
        MainActivity activity = startHome();
        List<LabelUserFragment> pages = labelPages(activity);
        // Fixes the starting state first: page 1 is empty and page 2 has a user. Without this the
        // later checks could pass on data that had not loaded yet.
        waitFor(() -> texts(pages.get(1).getView()).contains("暂无数据") && texts(pages.get(2).getView()).contains("安琪"));
        click(activity.findViewById(R.id.srlRefresh), R.id.tv_home_city);
        Intent pick = next();
        // The picker is built from the captured intent, so it sees exactly the extras MainActivity
        // sent.
        Activity cities = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.lv_city);
        waitFor(() -> list.getAdapter() != null);
        int beijing = 0;
        while (!"北京".equals(list.getAdapter().getItem(beijing))) beijing++;
        list.performItemClick(null, beijing, beijing);
        assertTrue(cities.isFinishing());
        // The original pick intent is passed back so its request code matches, and the picker's
        // own result intent is delivered as an OK result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        // the shown page (推荐) reloads for 北京 at once; the others keep the city for their next load
        waitFor(() -> texts(pages.get(0).getView()).contains("暂无数据"));
        ((SmartRefreshLayout) pages.get(1).getView().findViewById(R.id.sfl)).autoRefresh();
        // Page 1 shows a user only after its own refresh, which proves the city was stored for its
        // next load rather than applied at once.
        waitFor(() -> texts(pages.get(1).getView()).contains("莉莉"));
    }

    /**
     * The first label page is a two-column grid. A cell tap opens the profile, and the call button
     * opens a price dialog whose options start a video room or show a toast.
     */
    @Test
    public void labelGridOpensProfilesAndCallsThroughThePriceDialog() {
        MainActivity activity = startHome();
        LabelUserFragment page = labelPages(activity).get(0);
        RecyclerView grid = page.getView().findViewById(R.id.rcv_label_content);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("小美", text(grid.getChildAt(0), R.id.tv_name));
        assertTrue(texts(labelPages(activity).get(1).getView()).contains("暂无数据"));

        grid.getChildAt(0).performClick();
        assertEquals(2001, next().getLongExtra("userId", 0));

        // Both runtime permissions are granted before the call tap, as HomeAnchorTest also does
        // before its call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        grid.getChildAt(0).findViewById(R.id.iv_call).performClick();
        // The dialog is looked up in the page's child fragment manager; its view appears only
        // after the fragment transaction has run, so both conditions are polled.
        waitFor(() -> dialog(page) != null && dialog(page).getView() != null);
        dialog(page).getView().findViewById(com.pelridor.erban.R.id.llt_video).performClick();
        Intent room = waitForNext();
        assertEquals(VideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(2001, room.getLongExtra("ROOM_UID", 0));
        assertEquals(1001, room.getLongExtra("TOURIST_ID", 0));
        // Here the visitor, uid 1001, calls anchor 2001: ROOM_UID is the anchor, TOURIST_ID is the
        // caller, and the direction is 2.
        assertEquals(2, room.getIntExtra("call_direction", 0));

        // The test waits for the first dialog to go; otherwise the next poll would find that stale
        // dialog and its view.
        waitFor(() -> dialog(page) == null);
        grid.getChildAt(0).findViewById(R.id.iv_call).performClick();
        waitFor(() -> dialog(page) != null && dialog(page).getView() != null);
        dialog(page).getView().findViewById(com.pelridor.erban.R.id.tv_home_anchor_audio).performClick();
        // The audio option starts nothing and only shows this toast.
        waitFor(() -> "期待吧！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Paging rules: a page shorter than a full page switches load-more off; a 20-item page lets
     * the next load append; and a pull reloads page 1 and replaces the list.
     */
    @Test
    public void labelPagingEndsOnAShortPageAndAFullPageLetsTheNextAppend() {
        MainActivity activity = startHome();
        LabelUserFragment page = labelPages(activity).get(0);
        SmartRefreshLayout layout = page.getView().findViewById(R.id.sfl);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.rcv_label_content)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        // With only 2 users, page 1 is short, so load-more stays disabled.
        assertFalse(layout.isEnableLoadMore());

        List<HomeTagUser> full = new ArrayList<>();
        // Builds 20 users whose only field is uid, from 3000 to 3019, which is enough to count as
        // a full page.
        for (int i = 0; i < 20; i++) full.add(new Gson().fromJson("{\"uid\":" + (3000 + i) + "}", HomeTagUser.class));
        // showUsers replaces the adapter's list: 2 items become 20.
        page.showUsers(full);
        assertEquals(20, adapter.getItemCount());
        // the home screen hands load-more to the shown page: page 2 (empty here) is appended and ends loading
        SmartRefreshLayout inner = activity.findViewById(R.id.srl_in);
        // The activity's inner srl_in layout, not the page's own layout, starts the load-more.
        assertTrue(inner.autoLoadMore());
        waitFor(() -> !inner.isLoading());
        // Page 2 comes back empty, so nothing is appended and the count stays at 20.
        assertEquals(20, adapter.getItemCount());
        // a pull starts again from page 1, which replaces the list
        assertTrue(layout.autoRefresh());
        waitFor(() -> adapter.getItemCount() == 2 && !layout.isRefreshing());
        // Back to the short 2-item page 1, so load-more is disabled again.
        assertFalse(layout.isEnableLoadMore());
    }

    /**
     * Switches to the room-list tab and checks its tab titles, the default tab, its header
     * buttons, the create-room path for a user without a room, and pull-to-refresh.
     */
    @Test
    public void roomListShowsTabsButtonsAndRefreshes() {
        MainActivity activity = startHome();
        activity.selectTab(0);
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        ViewPager pager = list.findViewById(R.id.vp);
        // The pager's adapter is set only after the tab list loads, and a room title confirms the
        // room data has arrived as well.
        waitFor(() -> pager.getAdapter() != null && texts(list).contains("小雨电台"));
        assertEquals(Arrays.asList("关注", "热门", "音乐", "新秀", "交友"), texts(list.findViewById(R.id.indicator)));
        // The pager opens on index 1, the second title, not on the first tab.
        assertEquals(1, pager.getCurrentItem());

        list.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        list.findViewById(R.id.iv_ranking).performClick();
        assertEquals(WebUrl.getRank_MH(), next().getStringExtra("url"));
        list.findViewById(R.id.iv_mark).performClick();
        assertEquals(WebUrl.getMarketUrl(), next().getStringExtra("url"));
        list.findViewById(R.id.iv_create_room).performClick();
        // A progress dialog shows first. After the toast it must be hidden, which shows the
        // no-room answer closed it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "你还没有房间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SmartRefreshLayout refresh = list.findViewById(R.id.srlRefresh);
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
    }

    /**
     * Sets the CHANNEL meta-data before launch, so MainActivity starts under the "limited" channel
     * and the room list keeps only three tab titles.
     */
    @Test
    public void restrictedChannelKeepsMusicAndNewcomerTabsAndAnIndexPastTheEndFallsBackToOne() {
        Bundle meta = new Bundle();
        meta.putString("CHANNEL", "limited");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        MainActivity activity = startHome();
        activity.selectTab(0);
        HomeRoomListFragment rooms = (HomeRoomListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ViewPager pager = activity.findViewById(R.id.vp);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(Arrays.asList("关注", "音乐", "新秀"), texts(rooms.getView().findViewById(R.id.indicator)));
        assertEquals(1, pager.getCurrentItem());

        // The selected index is stored as 2, so repopulating the tabs can check that it is kept or
        // dropped.
        rooms.onItemSelect(2);
        rooms.populateTabs(Arrays.asList(new TabInfo(1, "音乐"), new TabInfo(2, "新秀")));
        // Two tabs passed in give three titles here, so index 2 still fits and is kept.
        assertEquals(2, pager.getCurrentItem());
        rooms.populateTabs(Collections.singletonList(new TabInfo(1, "音乐")));
        // With one tab passed in, index 2 no longer fits, and the pager falls back to index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    private static MainActivity startHome() {
        return startHome("小美");
    }

    /** Launches the app and waits until the home tab's label pages have their first page (showing the user named). */
    static MainActivity startHome(String firstUser) {
        // The launch intent is fetched from the package manager, so MainActivity starts with the
        // same intent the launcher would use.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Waits for three label pages, a view on page 0 that shows firstUser, and at least one
        // notice. Every test therefore starts with both home loads finished.
        waitFor(() -> labelPages(activity).size() == 3 && labelPages(activity).get(0).getView() != null
                && texts(labelPages(activity).get(0).getView()).contains(firstUser)
                && ((ViewGroup) activity.findViewById(R.id.vf_home_top_notice)).getChildCount() > 0);
        return activity;
    }

    private static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.vp_home_content);
    }

    /**
     * Returns an empty list while the adapter is still null, and skips any pager item that is not
     * a LabelUserFragment, so its indices follow the label pages only.
     */
    static List<LabelUserFragment> labelPages(MainActivity activity) {
        List<LabelUserFragment> pages = new ArrayList<>();
        BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) pager(activity).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof LabelUserFragment) pages.add((LabelUserFragment) adapter.getItem(i));
        }
        return pages;
    }

    private static DialogFragment dialog(LabelUserFragment page) {
        // Returns null whenever no fragment with the tag "dialog" is attached, for example once a
        // dialog is dismissed.
        return (DialogFragment) page.getChildFragmentManager().findFragmentByTag("dialog");
    }

    /** A tap on a butterknife-bound view; its debouncer lets the next tap through once the looper idles. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // idle runs every task already queued on the main looper before returning.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next queued started-activity intent off the queue, or returns null when none is
     * waiting.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each poll removes an intent if one is queued, so this returns the first activity started
     * after the call. The one-element array lets the lambda hand that intent back.
     */
    static Intent waitForNext() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        return started[0];
    }
}
