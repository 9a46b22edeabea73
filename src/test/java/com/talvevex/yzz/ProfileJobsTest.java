/*
 * The Enclosed runner runs each nested static class as its own Robolectric test class, and all but
 * AsMing sign in through @BeforeClass as the seeded user their tests need. The outer class holds
 * only static helpers. They open screens from captured intents, tap past ClickUtils' debounce,
 * wait for dialogs and toasts, and reach the backend through AppTest.server to read or change
 * seeded data such as follows, balances and wxId fields. Tests act through the UI and then check
 * both what the screen shows and what the backend recorded. Tests that change shared data move it
 * back before they end.
 */
package com.talvevex.yzz;

import static com.talvevex.yzz.AppTest.server;
import static com.talvevex.yzz.AppTest.texts;
import static com.talvevex.yzz.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment;
import com.talvevex.yzz.ui.MainActivity;
import com.talvevex.yzz.ui.me.MeFragment;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.yzz.ui.me.user.fragment.UserDataFragment;
import com.talvevex.yzz.utils.ClickUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Profiles, WeChat ids, gift walls and the Me tab, each class signed in as the seeded user its jobs need (this outer
 * class runs outside Robolectric, so it only holds the helpers: the backend is the one its AppTest classes start).
 */
@RunWith(Enclosed.class)
public class ProfileJobsTest {
    /**
     * The fragment tag of the dialog that lists or asks for wx ids; lookups use this tag in both
     * directions.
     */
    static final String WX = "ViewWeChatDialog";

    /**
     * Removes and returns the next intent that any activity started through the application.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Removes one intent from the queue on every call. The "." prefix stops "RoomActivity" from
     * matching "VideoRoomActivity"; inside waitFor, unrelated intents that were started first are
     * skipped over.
     */
    static boolean started(String screen) {
        Intent next = nextStarted();
        return next != null && next.getComponent().getClassName().endsWith("." + screen);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static MainActivity main() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Child 5 of the tab bar is the Me tab. It counts as loaded once a text such as "ID 801001"
     * for uid 1001 appears: "ID 80" followed by the uid.
     */
    static View meTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(5).performClick();
        View me = main.findViewById(R.id.main_container);
        waitFor(() -> texts(me).stream().anyMatch(t -> t.startsWith("ID 80")));
        return me;
    }

    /** Tapping the named user's picture on the home tab. */
    static UserInfoMHActivity profileFromHome(String nick) {
        // A new MainActivity is launched each time, and the recommended list must show the nick
        // before any cell is searched.
        RecyclerView list = main().findViewById(R.id.rv_home_recommend);
        waitFor(() -> texts(list).contains(nick));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every visible cell that shows the nick is clicked, but only the first started intent
            // is opened below.
            if (texts(list.getChildAt(i)).contains(nick)) list.getChildAt(i).findViewById(R.id.iv_recommend_user_img).performClick();
        }
        return loaded(open(nextStarted()));
    }

    static UserInfoMHActivity profile(Activity from, long uid) {
        // Companion.launch queues the profile's start; open then builds that activity from the
        // queued intent.
        UserInfoMHActivity.Companion.launch(from, uid);
        return loaded(open(nextStarted()));
    }

    static UserInfoMHActivity profile(long uid) {
        return profile(main(), uid);
    }

    static UserInfoMHActivity loaded(UserInfoMHActivity profile) {
        // The details tab and the screen ask for the user on their own: WeChat needs the screen's (its nick).
        waitFor(() -> profile.getUserInfo() != null
                && texts(profile.findViewById(R.id.fl_frag_layout)).stream().anyMatch(t -> t.endsWith("岁")));
        return profile;
    }

    /** A tap as a user makes it: not within the 500 ms that ClickUtils drops. */
    static void tap(View view) {
        while (ClickUtils.isFastClick()) ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Each {view id, screen or H5 address} entry opens that screen, or the web screen at that address. */
    static void assertEntriesOpen(View me, Object[][] entries) {
        for (Object[] entry : entries) {
            tap(me.findViewById((Integer) entry[0]));
            // peek waits without removing the intent, so nextStarted below still receives it.
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = nextStarted();
            // A native screen gives "<class> null", because it has no url extra. A web screen
            // gives "...WebViewActivity <address>", so one suffix check covers both cases.
            String got = next.getComponent().getClassName() + " " + next.getStringExtra("url");
            assertTrue(entry[1] + ": " + got, got.endsWith("." + entry[1] + " null") || got.endsWith("WebViewActivity " + entry[1]));
            // Each started screen is also built, so an entry whose screen fails on start fails the
            // test.
            open(next);
        }
    }

    /** The texts of the list screen that the Me tab's entry opens, once loaded. */
    static List<String> listed(View me, int entry) {
        tap(me.findViewById(entry));
        // The opened list screen must have a fr_content view, and the texts are read from there.
        View list = open(nextStarted()).findViewById(R.id.fr_content);
        waitFor(() -> !texts(list).isEmpty());
        return texts(list);
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> alertTexts() {
        // ShadowAlertDialog remembers the latest AlertDialog even after it closes, so isShowing is
        // polled as well.
        waitFor(() -> alert() != null && alert().isShowing());
        return texts(alert().getWindow().getDecorView());
    }

    static View dialog(FragmentManager fm, String tag) {
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        // Returns null both when no fragment has the tag and when that fragment has no view yet.
        return dialog == null ? null : dialog.getView();
    }

    static View awaitDialog(FragmentManager fm, String tag) {
        waitFor(() -> dialog(fm, tag) != null);
        return dialog(fm, tag);
    }

    static void enter(View dialog, int input, int ok, String text) {
        ((EditText) dialog.findViewById(input)).setText(text);
        dialog.findViewById(ok).performClick();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonObject call(String path, Object... kv) {
        Map<String, String> params = new HashMap<>();
        // Arguments come in key and value pairs, and each value becomes a string. For example,
        // call("user/get", "queryUid", 1001) sends queryUid=1001; an odd count throws on the last
        // key.
        for (int i = 0; i < kv.length; i += 2) params.put((String) kv[i], String.valueOf(kv[i + 1]));
        return server.backend().call(path, params);
    }

    static String field(long uid, String key) {
        // Reads data.<key> from the backend's user record as a string, for example field(1001,
        // "followNum").
        return call("user/get", "queryUid", uid).getAsJsonObject("data").get(key).getAsString();
    }

    /** 小明 (1001): follows 小美 (mutual) and 安琪; no room, in hall 6001, in no family. */
    @RunWith(RobolectricTestRunner.class)
    public static class AsMing extends AppTest {
        @Test
        public void profileOfAnotherUserFromHome() {
            // Opened from the home tab, so the same path a user takes, including loaded()'s wait,
            // is covered.
            UserInfoMHActivity profile = profileFromHome("小美");
            List<String> texts = texts(profile.findViewById(android.R.id.content));
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("小美", "ID:802001", "想找个聊得来的人", "魅力 Lv.12",
                    "小美的守护榜", "深圳", "已认证", "未认证", "双子座", "165cm", "48kg", "旅行,音乐", "邀请TA视频通话")));
            RecyclerView photos = profile.findViewById(R.id.rv_photo);
            // 10 photo cells for another user's profile, and no tip line.
            assertEquals(10, photos.getAdapter().getItemCount());
            assertFalse(shown(profile, R.id.tv_photo_tip));
            photos.getChildAt(3).performClick();
            ViewPager viewer = open(nextStarted()).findViewById(R.id.vp_show_photo);
            // The photo viewer opens on the tapped cell, index 3, out of all 10.
            assertEquals(3, viewer.getCurrentItem());
            assertEquals(10, viewer.getAdapter().getCount());
            profile.findViewById(R.id.tv_user_info_chat).performClick();
            waitFor(() -> started("SessionActivity"));

            ActivityController<UserInfoMHActivity> turned = Robolectric.buildActivity(UserInfoMHActivity.class, profile.getIntent())
                    .setup().recreate(); // e.g. a rotation
            FragmentManager fm = turned.get().getSupportFragmentManager();
            // Exactly one details fragment must be attached after the rebuild, not one added per
            // creation.
            assertEquals(1, fm.getFragments().stream().filter(f -> f instanceof UserDataFragment).count());
            UserDataFragment details = (UserDataFragment) fm.findFragmentById(R.id.fl_frag_layout);
            turned.pause().stop().destroy();
            // Starts a load on the details fragment after its activity is destroyed. The answer
            // arrives with no view to fill, and the test passes only if nothing throws.
            details.loadUserInfo(2001); // an answer that comes after the details' view is gone
            long until = System.currentTimeMillis() + 1000;
            // Waits one real second, so the late answer has time to arrive within this test.
            waitFor(() -> System.currentTimeMillis() > until);
        }

        @Test
        public void followAndUnfollowSwapTheButtonsAndRefreshMe() {
            MainActivity main = main();
            View follows = meTab(main).findViewById(R.id.tv_attentions_num);
            // For example, a followNum of "5" gives "before" as "5" and "after" as "4". The Me
            // tab's count must show these exact values.
            String before = field(1001, "followNum"), after = String.valueOf(Integer.parseInt(before) - 1);
            waitFor(() -> texts(follows).contains(before));
            UserInfoMHActivity profile = profile(main, 2001);
            waitFor(() -> shown(profile, R.id.tv_user_info_already_attention));
            tap(profile.findViewById(R.id.tv_user_info_already_attention));
            assertEquals("取消关注将不再是好友关系，确定取消关注？", shadowOf(alert()).getMessage().toString());
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Unfollowing swaps the buttons and also refreshes the Me tab's follow count in the
            // other activity.
            waitFor(() -> shown(profile, R.id.tv_user_info_attention) && texts(follows).contains(after));
            assertFalse(shown(profile, R.id.tv_user_info_already_attention));
            assertEquals("取消关注成功", toast());
            tap(profile.findViewById(R.id.tv_user_info_attention));
            waitFor(() -> shown(profile, R.id.tv_user_info_already_attention) && texts(follows).contains(before));
            assertFalse(shown(profile, R.id.tv_user_info_attention));
            assertEquals("关注成功，相互关注可成为好友哦！", toast());
            assertTrue(server.backend().follows(1001, 2001));
            UserInfoMHActivity.Companion.launch(main, 9999); // a profile that does not load
            UserInfoMHActivity unloaded = open(nextStarted());
            // Uid 9999 makes the backend answer "用户不存在", and the follow button stays shown on the
            // profile that did not load.
            waitFor(() -> "用户不存在".equals(toast()) && shown(unloaded, R.id.tv_user_info_attention));
            tap(unloaded.findViewById(R.id.tv_user_info_attention));
            // Even without a loaded profile, the tap sends fans/like with the launched uid.
            waitFor(() -> "9999".equals(server.backend().lastParams("fans/like").get("likedUid")));
        }

        @Test
        public void unfollowingSomeoneNotAFriendAsksPlainlyAndCancelKeepsTheFollow() {
            UserInfoMHActivity followed = profile(2003);
            waitFor(() -> shown(followed, R.id.tv_user_info_already_attention));
            assertFalse(shown(followed, R.id.tv_user_info_attention));
            tap(followed.findViewById(R.id.tv_user_info_already_attention));
            // This plainer question is the one shown when the two users are not mutual follows,
            // unlike the friend case with uid 2001.
            assertEquals("确定取消关注？", shadowOf(alert()).getMessage().toString());
            alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(shown(followed, R.id.tv_user_info_already_attention));
            // The negative button leaves both the button and the backend follow unchanged.
            assertTrue(server.backend().follows(1001, 2003));
        }

        @Test
        public void moreMenuReportsAndBlocks() {
            UserInfoMHActivity roomless = profile(1002);
            // Uid 1002 has no room, so both parts of the invite row are hidden.
            waitFor(() -> !shown(roomless, R.id.tv_user_info_invite)); // no room: no invite row
            assertFalse(shown(roomless, R.id.tv_user_info_invite_text));
            UserInfoMHActivity profile = profile(2005);
            profile.findViewById(R.id.iv_msg_act_more_btn).performClick();
            // The more button opens a PopupWindow, and choosing report closes it before a list
            // alert opens.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.tv_msg_act_more_report_btn).performClick();
            assertFalse(menu.isShowing());
            shadowOf(alert()).clickOnItem(2);
            waitFor(() -> "举报成功".equals(toast()));
            // The backend records each report as "reporter>reported:item", and item 2 is the third
            // reason in the list.
            assertEquals(Arrays.asList("1001>2005:2"), server.backend().reports());
            profile.findViewById(R.id.iv_msg_act_more_btn).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_msg_act_more_black_btn).performClick();
            waitFor(() -> "拉黑成功".equals(toast()));
            // After blocking, the backend's black list for 1001 includes the blocked user's nick.
            assertTrue(call("user/blacklist", "uid", 1001).toString().contains("小雨"));
        }

        @Test
        public void inviteOpensThePriceDialogThenTheVideoRoom() {
            UserInfoMHActivity profile = profileFromHome("小美");
            waitFor(() -> shown(profile, R.id.tv_user_info_invite));
            profile.findViewById(R.id.tv_user_info_invite).performClick();
            View prices = awaitDialog(profile.getSupportFragmentManager(), "dialog");
            // The price dialog shows the anchor's video price per minute; it is looked up under
            // the tag "dialog".
            assertTrue(texts(prices).toString(), texts(prices).contains("视频通话（20蓝钻/分钟）"));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            prices.findViewById(R.id.llt_video).performClick();
            waitFor(() -> started("VideoRoomActivity"));
        }

        @Test
        public void seeWeChatSendsARequestToAUserWithoutIdsAndListsAFriendsIds() {
            profile(2002).findViewById(R.id.tv_user_info_check_wx).performClick();
            assertTrue(alertTexts().contains("抱歉，对方还未填写微信号，我们已将您的请求发送给对方，请等待回复～"));
            // Uid 2002 has no wx id, so the tap only sends a request. The last message in the P2P
            // session with 2002 must carry an NimWxAttachment.
            List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessages("2002", SessionTypeEnum.P2P);
            assertTrue(sent.get(sent.size() - 1).getAttachment() instanceof NimWxAttachment);
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> started("SessionActivity"));
            UserInfoMHActivity friend = profile(2001);
            friend.findViewById(R.id.tv_user_info_check_wx).performClick();
            // Uid 2001 is a mutual follow with wx ids, so the WX dialog lists them with no price
            // alert first.
            List<String> ids = texts(awaitDialog(friend.getSupportFragmentManager(), WX));
            assertTrue(ids.toString(), ids.containsAll(Arrays.asList("小美的微信号", "xiaomei_wx", "mei2")));
        }

        @Test
        public void giftWallShowsReceivedGiftsInThreeColumns() {
            RecyclerView gifts = profile(2003).findViewById(R.id.fl_gift_layout).findViewById(R.id.recyclerView);
            waitFor(() -> texts(gifts).containsAll(Arrays.asList("玫瑰", "x9")));
            // Received gifts are shown by name and count in a three-column grid.
            assertEquals(3, ((GridLayoutManager) gifts.getLayoutManager()).getSpanCount());
        }

        @Test
        public void meTabShowsTheCurrentUser() {
            MainActivity main = main();
            View me = meTab(main);
            List<String> texts = texts(me);
            // The gold figure is read from the backend, so the check does not depend on any
            // balance set in the test.
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("小明", "ID 801001", "财富 Lv.6", "42",
                    String.valueOf(server.backend().gold(1001)))));
            assertEquals(field(1001, "fansNum"), texts(me.findViewById(R.id.tv_fans_num)).get(0));
            // The anchor section is hidden for a user who is not an anchor.
            assertFalse(shown(main, R.id.ll_anchor_user_layout));
            tap(me.findViewById(R.id.tv_user_id));
            // Tapping the id copies "801001", the shown id without its "ID " prefix.
            assertEquals("801001", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
            assertEquals("用户ID复制成功!", toast());
        }

        @Test
        public void myFollowsAndFansListTheUsers() {
            MainActivity main = main();
            View me = meTab(main);
            assertEquals(Arrays.asList("小美", "安琪"), listed(me, R.id.ll_attentions));
            UserInfoMHActivity xiaoyu = profile(main, 2005);
            waitFor(() -> shown(xiaoyu, R.id.tv_user_info_attention));
            tap(xiaoyu.findViewById(R.id.tv_user_info_attention));
            waitFor(() -> server.backend().follows(1001, 2005));
            // The new follow is appended after the existing ones, in list order.
            assertEquals(Arrays.asList("小美", "安琪", "小雨"), listed(me, R.id.ll_attentions));
            assertEquals(Arrays.asList("小美", "莉莉"), listed(me, R.id.ll_fans));
            // Removes the follow again, so the backend is back to its seeded state for tests that
            // count follows.
            call("fans/cancel", "uid", 1001, "canceledUid", 2005);
        }

        @Test
        public void meEntriesOpenTheirScreens() {
            View me = meTab(main());
            // Native screens are listed by simple class name and web entries by the address from
            // WebUrl. For example, iv_task must open "...TaskCenterActivity null".
            assertEntriesOpen(me, new Object[][]{{R.id.iv_task, "TaskCenterActivity"}, {R.id.iv_avatar, "UserInfoMHActivity"},
                    {R.id.ll_attentions, "AttentionListActivity"}, {R.id.ll_fans, "FansListActivity"},
                    {R.id.llt_wallet, "ChargeActivity"}, {R.id.tv_me_recharge, "ChargeActivity"},
                    {R.id.ll_my_authentication, "RealNameActivity"}, {R.id.ll_headwear_center, "ShoppingMallActivity"},
                    {R.id.ll_my_union, "UnionSortActivity"}, {R.id.ll_my_hall, "HallDetailsActivity"},
                    {R.id.llt_mall, WebUrl.getMarketUrl()}, {R.id.llt_level, WebUrl.getMyLevel()},
                    {R.id.ll_feedback, WebUrl.getFeedback_MH()}, {R.id.ll_my_privacy_set, WebUrl.getPrivacySetting_MH()},
                    {R.id.ll_my_level, WebUrl.getLevelOfWealth_MH()}, {R.id.ll_my_cooperation, WebUrl.getBusinessCooperationg_MH()},
                    {R.id.ll_kefu, WebUrl.getKefuH5()}, {R.id.tv_me_balance, WebUrl.getBlueDiamondDetails_MH()},
                    {R.id.tv_me_invite_new_user, WebUrl.getInviteRewards_MH()}});
            tap(me.findViewById(R.id.llt_room));
            // The room entry starts nothing for a user without a room; it only shows a toast.
            waitFor(() -> "你还没有房间".equals(toast()));
        }
    }

    /** 小美 (2001), an anchor: 12 photos, a room, family 7001. */
    @RunWith(RobolectricTestRunner.class)
    public static class AsAnchor extends AppTest {
        @BeforeClass
        public static void signInAsAnchor() {
            signIn(2001);
        }

        @Test
        public void meTabOfAnAnchorAndTheirOwnProfile() {
            MainActivity main = main();
            View me = meTab(main);
            // The anchor rows load after the Me tab itself, so their visibility is polled.
            waitFor(() -> shown(main, R.id.ll_my_anchor));
            assertTrue(shown(main, R.id.ll_anchor_user_layout));
            assertEntriesOpen(me, new Object[][]{{R.id.tv_me_exchange, "WithdrawActivity"}, {R.id.tv_me_anchor_center,
                    "AnchorCenterActivity"}, {R.id.ll_my_anchor, WebUrl.getApplyForAnchor()}, {R.id.ll_my_level, WebUrl.getTheHostLevel_MH()}});
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            tap(me.findViewById(R.id.llt_room));
            // With both permissions granted, an anchor's room entry starts VideoRoomActivity
            // directly.
            waitFor(() -> started("VideoRoomActivity"));
            tap(me.findViewById(R.id.iv_avatar));
            UserInfoMHActivity own = loaded(open(nextStarted()));
            // The follow check answers after the profile: then both buttons are hidden on one's own page.
            waitFor(() -> !shown(own, R.id.tv_user_info_attention) && !shown(own, R.id.tv_user_info_already_attention));
            assertFalse(shown(own, R.id.fl_bottom_layout) || shown(own, R.id.tv_user_info_chat));
            // One's own profile shows 9 photo cells together with the tip line, unlike another
            // user's profile.
            assertEquals(9, ((RecyclerView) own.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
            assertTrue(shown(own, R.id.tv_photo_tip));
            own.findViewById(R.id.iv_msg_act_more_btn).performClick();
            // On one's own profile, the more button only shows this toast instead of the report
            // menu.
            assertEquals("暂未开放", toast());
        }
    }

    /** 莉莉 (2004): no WeChat id, no hall, two photos, no gifts received. */
    @RunWith(RobolectricTestRunner.class)
    public static class AsLily extends AppTest {
        @BeforeClass
        public static void signInAsLily() {
            signIn(2004);
        }

        @Test
        public void ownProfileEndsWithAnAddCellAndHasAnEmptyGiftWall() {
            tap(meTab(main()).findViewById(R.id.iv_avatar));
            UserInfoMHActivity own = loaded(open(nextStarted()));
            RecyclerView photos = own.findViewById(R.id.rv_photo);
            // Two photos plus a trailing add cell make 3 cells, and index 2 is that add cell.
            assertEquals(3, photos.getAdapter().getItemCount());
            photos.getChildAt(2).performClick();
            assertEquals("暂未开放", toast());
            waitFor(() -> texts(own.findViewById(R.id.fl_gift_layout)).contains("暂没有收到礼物~"));
        }

        @Test
        public void hallApplyAsksForTheHallThenOnesWeChatIdThenJoins() {
            MainActivity main = main();
            View me = meTab(main);
            FragmentManager fm = null;
            // fm stays null unless a MeFragment is attached; the WX dialog is looked up in that
            // fragment's child manager.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) fm = f.getChildFragmentManager();
            tap(me.findViewById(R.id.ll_my_hall));
            waitFor(() -> "还未加入厅".equals(toast()));
            // A blank id sends nothing, so the dialog checks below still find no WX fragment.
            applyForHall(me, " ");
            tap(me.findViewById(R.id.ll_my_hall));
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
            assertNull(dialog(fm, WX)); // the blank id sent nothing
            applyForHall(me, "6001");
            // A real hall id is accepted, but the apply flow first asks for the user's own wx id.
            waitFor(() -> "请先填写你的微信号".equals(toast()));
            enter(awaitDialog(fm, WX), R.id.et_dialog_input, R.id.tv_dialog_ok, "lily_wx");
            // The entered id is saved to the backend's wxId field before the apply is retried.
            waitFor(() -> "lily_wx".equals(field(2004, "wxId")));
            applyForHall(me, "6001");
            waitFor(() -> "加入厅成功".equals(toast()));
            tap(me.findViewById(R.id.ll_my_hall));
            // Once the user has joined, the same entry opens HallDetailsActivity instead of the
            // apply dialog.
            waitFor(() -> started("HallDetailsActivity"));
        }

        /** Enters the id into the apply dialog that my hall opens (again) and confirms. */
        private static void applyForHall(View me, String id) {
            Dialog shown = ShadowDialog.getLatestDialog();
            // Uses the apply dialog if it is still showing; otherwise a tap on my hall opens it
            // again.
            if (shown == null || !shown.isShowing()) tap(me.findViewById(R.id.ll_my_hall));
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
            Dialog apply = ShadowDialog.getLatestDialog();
            enter(apply.getWindow().getDecorView(), R.id.pic_login_input, R.id.btn_confirm, id);
            // Confirming closes the apply dialog, whatever the backend answers.
            assertFalse(apply.isShowing());
        }
    }

    /** 阿杰 (1002): no WeChat id yet, 30 blue diamonds. */
    @RunWith(RobolectricTestRunner.class)
    public static class AsNewcomer extends AppTest {
        @BeforeClass
        public static void signInAsNewcomer() {
            signIn(1002);
        }

        @Test
        public void myFansShowsTheEmptyTextWithoutFans() {
            // With no fans, the list screen shows only the placeholder text.
            assertEquals(Arrays.asList("暂无数据"), listed(meTab(main()), R.id.ll_fans));
        }

        @Test
        public void seeWeChatAsksForOnesOwnIdThenOffersVipOrGoldWhenThePriceIsOutOfReach() {
            UserInfoMHActivity profile = profile(2003);
            FragmentManager fm = profile.getSupportFragmentManager();
            profile.findViewById(R.id.tv_user_info_check_wx).performClick();
            // The first tap asks for the user's own wx id, which is entered into the WX dialog.
            enter(awaitDialog(fm, WX), R.id.et_dialog_input, R.id.tv_dialog_ok, "ajie_wx");
            waitFor(() -> "ajie_wx".equals(field(1002, "wxId")));
            profile.findViewById(R.id.tv_user_info_check_wx).performClick();
            // Once the user's own id is saved, the second tap asks for the 40-diamond price.
            assertTrue(alertTexts().toString().contains("查看此微信需要花费40蓝钻，是否点击查看微信号？"));
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(texts(awaitDialog(fm, "VipOrGlodDialog")).contains("查看此微信需要花费40蓝钻，开通会员或充值蓝钻后再查看"));
            // A balance of 30 is below the price of 40, so nothing is charged and the balance
            // stays at 30.
            assertEquals(30, server.backend().gold(1002));
        }
    }

    /** 大伟 (1003), a member: follows 安琪 and 小美 (neither mutual). */
    @RunWith(RobolectricTestRunner.class)
    public static class AsMember extends AppTest {
        @BeforeClass
        public static void signInAsMember() {
            signIn(1003);
        }

        @Test
        public void seeWeChatPaysOnceThenListsTheIdsOrOpensChargeWhenThePriceIsOutOfReach() {
            // The starting balance is read from the backend, so the checks work with whatever the
            // seed holds.
            long gold = server.backend().gold(1003);
            UserInfoMHActivity profile = profile(2003);
            FragmentManager fm = profile.getSupportFragmentManager();
            profile.findViewById(R.id.tv_user_info_check_wx).performClick();
            assertTrue(alertTexts().toString().contains("查看此微信需要花费40蓝钻，是否查看微信号？"));
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(texts(awaitDialog(fm, WX)).contains("anqi_wx"));
            // Paying once deducts exactly the 40-diamond price.
            assertEquals(gold - 40, server.backend().gold(1003));
            dialog(fm, WX).findViewById(R.id.tv_dialog_ok).performClick();
            waitFor(() -> dialog(fm, WX) == null);
            AlertDialog paid = alert();
            profile.findViewById(R.id.tv_user_info_check_wx).performClick();
            assertTrue(texts(awaitDialog(fm, WX)).contains("anqi_wx"));
            // The same alert object as before means no new price alert opened for a wx id already
            // paid for.
            assertEquals(paid, alert()); // state 4: no price asked again
            assertEquals(gold - 40, server.backend().gold(1003));
            // Transferring gold − 50 leaves 10. For example, 100 becomes 60 after the first view
            // and 10 after the transfer, which is below the 50 that uid 2001's id costs.
            long rest = gold - 50;
            call("purse/transfer", "uid", 1003, "recvUid", 2005, "goldNum", rest);
            profile(2001).findViewById(R.id.tv_user_info_check_wx).performClick();
            assertTrue(alertTexts().toString().contains("查看此微信需要花费50蓝钻，是否查看微信号？"));
            alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // With too little gold left, the positive button opens ChargeActivity instead of the
            // id.
            waitFor(() -> started("ChargeActivity"));
            // Sends the same amount back, so uid 1003's balance is restored for other tests.
            call("purse/transfer", "uid", 2005, "recvUid", 1003, "goldNum", rest);
        }
    }
}
