/*
 * Calls the friend and red-packet cores, the promotion presenter, the IM attachment classes and
 * several view binders the way the app calls them, against the local server that AppTest starts
 * and signs in as 1001. Core results arrive as CoreManager events on Client, which is registered
 * before each test and removed after; client.arg runs the main looper until the named event has
 * arrived. Failure paths come from withServerDown, which points the request URLs at a closed port
 * for the calls it runs. View tests build their widgets in a plain Robolectric activity and read
 * the shown texts with AppTest.texts.
 */
package com.talvevex.yzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.MicroFloatBean;
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo;
import com.pelridor.xchat_core.friends.IMakeFriendClient;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.pelridor.xchat_core.friends.bean.LocalRegionBean;
import com.pelridor.xchat_core.friends.bean.RegionListBean;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachParser;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.FriendApplyAttachment;
import com.pelridor.xchat_core.im.custom.bean.HeadlinesAttachment;
import com.pelridor.xchat_core.im.custom.bean.HeartAttachment;
import com.pelridor.xchat_core.im.custom.bean.InviteRedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_core.promotion.presenter.FragJoinPromotionPresenter;
import com.pelridor.xchat_core.promotion.view.IFragJoinPromotionView;
import com.pelridor.xchat_core.realm.IRealmCore;
import com.pelridor.xchat_core.realm.RealmCoreImpl;
import com.pelridor.xchat_core.redpacket.IRedPacketCore;
import com.pelridor.xchat_core.redpacket.IRedPacketCoreClient;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfo;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedSucceedInfo;
import com.pelridor.xchat_core.user.bean.HomeTagUser;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.yzz.ui.dynamic.DynamicViews;
import com.talvevex.yzz.ui.dynamic.activity.TopicDetailActivity;
import com.talvevex.yzz.ui.friends.adapter.LabelContentAdapter;
import com.talvevex.yzz.ui.friends.adapter.SecondLabelAdapter;
import com.talvevex.yzz.ui.friends.adapter.decoration.LeftSpaceDecoration;
import com.talvevex.yzz.ui.home.adpater.HomeUserLabelAdapter;
import com.talvevex.yzz.ui.home.adpater.MeetYouHeadAdapter;
import com.talvevex.yzz.ui.me.user.activity.ShowPhotoActivity;
import com.talvevex.yzz.ui.widget.LevelViewSmall;
import com.talvevex.yzz.ui.widget.TextDrawable;
import com.talvevex.yzz.ui.widget.TitleToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/** Issue 11: the cores, the IM attachments and the view helpers, each called as the program calls it. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty record.
     */
    private final Client client = new Client();

    /** Records the last call of each event it receives from the cores. */
    public static class Client implements IFragJoinPromotionView {
        /**
         * Event key to the arguments of its latest call; a repeat of the same event replaces the
         * earlier entry.
         */
        final Map<String, List<Object>> got = new HashMap<>();

        void got(String event, Object... args) {
            // Answers to the home screens of earlier tests may still arrive: only this test's pages count.
            if (Arrays.asList(args).contains("home_page")) return;
            got.put(event, Arrays.asList(args));
        }

        /**
         * Waits up to the 10 s of AppTest.waitFor and fails the test if the event never comes; i
         * picks the argument, so it suits only events that carry arguments.
         */
        Object arg(String event, int i) {
            waitFor(() -> got.containsKey(event));
            return got.get(event).get(i);
        }

        /**
         * The keys given to got, not the method names, are what arg and the assertions look up.
         */
        @CoreEvent(coreClientClass = IMakeFriendClient.class)
        public void onLabelSucceed(LabelBean label, String pageType) { got("label", label, pageType); }
        @CoreEvent(coreClientClass = IMakeFriendClient.class)
        public void onFriendListSucceed(List<UserInfo> users, String first, String second) { got("friends", users, first, second); }
        @CoreEvent(coreClientClass = IMakeFriendClient.class)
        public void onRegionListSucceed(RegionListBean regions) { got("regions", regions); }
        @CoreEvent(coreClientClass = IMakeFriendClient.class)
        public void onLocalRegionSucceed(LocalRegionBean region, String pageType) { got("local", region, pageType); }
        @CoreEvent(coreClientClass = IMakeFriendClient.class)
        public void onLabelFail() { got("labelFail"); }
        @CoreEvent(coreClientClass = IMakeFriendClient.class)
        public void onFriendListFail() { got("friendsFail"); }
        @CoreEvent(coreClientClass = IMakeFriendClient.class)
        public void onRegionListFail() { got("regionsFail"); }
        @CoreEvent(coreClientClass = IMakeFriendClient.class)
        public void onLocalRegionFail() { got("localFail"); }
        /**
         * The red-packet events are recorded under their own keys in the same map as the friend
         * events.
         */
        @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
        public void onGetRedInfo(RedPacketInfo info) { got("info", info); }
        @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
        public void onGetActionDialog(List<ActionDialogInfo> dialogs) { got("dialogs", dialogs); }
        @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
        public void onGetRedList(List<?> list) { got("redList", list); }
        @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
        public void onGetWithdraw(WithdrawRedSucceedInfo info) { got("withdraw", info); }
        @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
        public void onGetWithdrawError(String error) { got("withdrawError", error); }
        @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
        public void onGetRedDrawList(List<?> list) { got("draws", list); }
        @CoreEvent(coreClientClass = IRedPacketCoreClient.class)
        public void onReceiveNewPacket(RedPacketInfo info) { got("packet", info); }

        /**
         * These four are the presenter's view methods, called on the client after attachMvpView
         * rather than through CoreManager.
         */
        public void requestGetJoinMissionListSuccessView(PromotionListBean list) { got("joined", list); }
        public void requestGetJoinMissionListFailView(String msg) { got("joinedFail", msg); }
        public void requestGetMyActionListSuccessView(PromotionListBean list) { got("mine", list); }
        public void requestGetMyActionListFailView(String msg) { got("mineFail", msg); }
    }

    @Before
    public void register() {
        // Registered per test so the client receives the cores' events.
        CoreManager.addClient(client);
    }

    @After
    public void unregister() {
        // Removed after each test; AppTest.forgetClients also clears every client.
        CoreManager.removeClient(client);
    }

    /** Runs the calls against a closed port (their requests are built at once), then points the app back. */
    private static void withServerDown(Runnable calls) {
        // Nothing listens on port 1, so each request fails with a connection error.
        System.setProperty(UriProvider.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        // Rebuilds the request URLs from the property, so the change takes effect.
        UriProvider.init(2);
        try {
            calls.run();
        } finally {
            // Restored in finally, so a throwing call still leaves later tests pointed at the
            // server.
            System.setProperty(UriProvider.BASE_URL_PROPERTY, server.baseUrl());
            UriProvider.init(2);
        }
    }

    /**
     * Parameters for reading the server's data directly as user 1001, bypassing the cores.
     */
    private static Map<String, String> me() {
        return Collections.singletonMap("uid", "1001");
    }

    @Test
    public void makeFriendCoreReportsLabelsAndRegions() {
        IMakeFriendCore core = CoreManager.getCore(IMakeFriendCore.class);
        // The page type given here comes back as the event's second argument.
        core.getLabel("label_page");
        assertEquals("label_page", client.arg("label", 1));
        // The request carried the signed-in uid.
        assertEquals("1001", server.backend().lastParams("mh/label").get("uid"));
        // The answer is also cached in the core: its first- and second-level label lists match the
        // seeded data.
        assertEquals(4, core.getFirstLabel().size());
        assertEquals("女神", core.getSecondLabel().get(2).getName());
        core.getRegionList();
        RegionListBean regions = (RegionListBean) client.arg("regions", 0);
        // The cached lists are the same as the ones the event carried.
        assertEquals(regions.getAll(), core.getCacheAllRegionList());
        assertEquals(regions.getHotList(), core.getCacheHotRegionList());
        assertEquals(3, core.getCacheHotRegionList().size());
        // The local-region answer also echoes the page type.
        core.getLocalRegion("label_page");
        assertEquals(440300, ((LocalRegionBean) client.arg("local", 0)).getCityCode());
        assertEquals("label_page", client.arg("local", 1));
    }

    @Test
    public void friendListSendsHobbyIdByTheRule() {
        IMakeFriendCore core = CoreManager.getCore(IMakeFriendCore.class);
        // Each row is the first argument sent and the hobbyId the server must receive: an empty
        // value and -1 both go out as empty, while 3 goes out as 3.
        String[][] sentAs = {{"", ""}, {"-1", ""}, {"3", "3"}};
        for (String[] rule : sentAs) {
            // Clearing makes arg wait for this round's answer instead of returning the previous
            // one.
            client.got.clear();
            core.getFriendList(rule[0], "", "", "", "1", "20");
            List<?> users = (List<?>) client.arg("friends", 0);
            // The event echoes the value as given, so -1 comes back as -1.
            assertEquals(rule[0], client.arg("friends", 1));
            assertEquals(rule[1], server.backend().lastParams("makefriend/list").get("hobbyId"));
            // The seeded data has 8 users without a hobby filter and 3 for hobby 3.
            assertEquals(rule[0].equals("3") ? 3 : 8, users.size());
        }
    }

    @Test
    public void makeFriendCoreReportsEachFailure() {
        IMakeFriendCore core = CoreManager.getCore(IMakeFriendCore.class);
        // All four requests are built before the URL is restored, so each one fails.
        withServerDown(() -> {
            core.getLabel("label_page");
            core.getFriendList("", "", "", "", "1", "20");
            core.getRegionList();
            core.getLocalRegion("label_page");
        });
        // Waits until each core call has raised its own failure event.
        waitFor(() -> client.got.keySet().containsAll(Arrays.asList("labelFail", "friendsFail", "regionsFail", "localFail")));
    }

    @Test
    public void redPacketCoreAnswersEachRequest() {
        IRedPacketCore core = CoreManager.getCore(IRedPacketCore.class);
        // packetNum is read straight from the server before and after the withdrawals.
        long before = server.backend().call("redpacket/get", me()).getAsJsonObject("data").get("packetNum").getAsLong();
        core.getRedPacketInfo();
        assertNotNull(client.arg("info", 0));
        core.getActionDialog(1);
        assertEquals("五一活动", ((List<ActionDialogInfo>) client.arg("dialogs", 0)).get(0).getActName());
        core.getRedList();
        assertEquals(3, ((List<?>) client.arg("redList", 0)).size());
        // The first withdrawal uses the call without an openId.
        core.getRedWithdraw(1001, 1);
        assertNotNull(client.arg("withdraw", 0));
        // Cleared so that the second withdrawal's own event is awaited.
        client.got.clear();
        core.getRedWithdraw(1001, 1, "wx-open-id");
        assertNotNull(client.arg("withdraw", 0));
        // The openId call goes to the v2 withdraw endpoint and carries the id.
        assertEquals("wx-open-id", server.backend().lastParams("redpacket/withdraw/v2").get("openId"));
        long after = server.backend().call("redpacket/get", me()).getAsJsonObject("data").get("packetNum").getAsLong();
        // Together the two withdrawals took 20 from packetNum.
        assertEquals(before - 20, after);
        core.getRedDrawList();
        assertTrue(((List<?>) client.arg("draws", 0)).size() >= 2);
        // This withdrawal is refused, and the server's message reaches onGetWithdrawError as it
        // is.
        core.getRedWithdraw(1001, 3);
        assertEquals("红包余额不足", client.arg("withdrawError", 0));
    }

    @Test
    public void receivedRedPacketMessageReportsItsPacket() {
        // Kept to put the signed-in core back afterwards.
        IAuthCore me = CoreManager.getCore(IAuthCore.class);
        signIn(2001);
        // Registers a new AuthCoreImpl after signing in as 2001, the sender of the message below.
        CoreManager.registerCore(IAuthCore.class, new AuthCoreImpl());
        try {
            // First 11 builds an InviteRedPacketAttachment, as the parser table below also shows;
            // its data carries a packetNum of 10.
            CustomAttachment packet = (CustomAttachment) new CustomAttachParser().parse(
                    CustomAttachParser.packData(11, 1, JSON.parseObject("{\"packetNum\":10}")));
            // Sent person to person to 1001, the user the client listens as.
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createCustomMessage("1001", SessionTypeEnum.P2P, "", packet, null), false);
        } finally {
            // Restored in finally, so a failed send doesn't leave 2001 signed in.
            signIn(1001);
            CoreManager.registerCore(IAuthCore.class, me);
        }
        // Receiving the message raises onReceiveNewPacket with its packet.
        assertTrue(client.arg("packet", 0) instanceof RedPacketInfo);
    }

    @Test
    public void customAttachParserBuildsEachKnownFirstAndReadsBackPackData() {
        CustomAttachParser parser = new CustomAttachParser();
        // Each row pairs a first value with the name of the attachment class the parser must build
        // for it.
        Object[][] known = {{10, "Notice"}, {6, "OpenRoomNoti"}, {3, "NimGift"}, {200, "NimAttention"}, {201, "Headlines"},
                {202, "NimWx"}, {301, "Union"}, {13, "Lottery"}, {68, "CallRecords"}, {11, "InviteRedPacket"}, {52, "Transfer"},
                {20, "ShareFans"}};
        for (Object[] k : known) {
            // Built with second 2 and no data, so each class must accept missing data.
            CustomAttachment a = (CustomAttachment) parser.parse(CustomAttachParser.packData((Integer) k[0], 2, null));
            assertEquals(k[1] + "Attachment", a.getClass().getSimpleName());
            assertEquals(Arrays.asList(k[0], 2), Arrays.asList(a.getFirst(), a.getSecond()));
        }
        NimWxAttachment wx = (NimWxAttachment) parser.parse(CustomAttachParser.packData(202, 1,
                JSON.parseObject("{\"wxContent\":\"看微信\",\"wxClickContent\":\"点这里\"}")));
        // toJson(true) output parses back to the same values.
        NimWxAttachment back = (NimWxAttachment) parser.parse(wx.toJson(true));
        assertEquals("看微信", back.getWxContent());
        assertEquals("点这里", back.getWxClickContent());
        InviteRedPacketAttachment red = (InviteRedPacketAttachment) parser.parse(
                CustomAttachParser.packData(11, 1, JSON.parseObject("{\"packetNum\":10}")));
        assertNotNull(((InviteRedPacketAttachment) parser.parse(red.toJson(true))).getRedPacketInfo());

        // The constructor takes first and second; fromJson reads the data object alone.
        HeartAttachment heart = new HeartAttachment(4, 1);
        heart.fromJson(JSON.parseObject("{\"latestHeart\":520,\"tips\":\"心动\",\"sendUid\":1001,\"receiveUid\":[2001,2003]}"));
        assertEquals(520, heart.getLatestHeart());
        assertEquals("心动", heart.getTips());
        assertEquals(1001, heart.getSendUid());
        // receiveUid comes back as a list of Long.
        assertEquals(Arrays.asList(2001L, 2003L), heart.getReceiveUid());
        HeartAttachment received = new HeartAttachment(4, 1);
        // toJson nests the fields under data, so that object is what is read back.
        received.fromJson(JSON.parseObject(heart.toJson(true)).getJSONObject("data"));
        assertEquals(1001, received.getSendUid());
        FriendApplyAttachment apply = new FriendApplyAttachment(5, 1);
        // Empty data still gives a non-null apply bean.
        apply.fromJson(JSON.parseObject("{}"));
        assertNotNull(apply.getApplyBean());
    }

    @Test
    public void customAttachParserGivesNullForUnknownOrBrokenMessages() {
        CustomAttachParser parser = new CustomAttachParser();
        // An unknown first gives null rather than a generic attachment.
        assertNull(parser.parse(CustomAttachParser.packData(999, 1, null)));
        // Truncated JSON, a missing first, a first without second or data, and text that is not
        // JSON all give null.
        assertNull(parser.parse("{\"first\":3"));
        assertNull(parser.parse("{\"second\":1}"));
        assertNull(parser.parse("{\"first\":3}"));
        assertNull(parser.parse("not json"));
    }

    @Test
    public void headlineReadsItsDataAsAString() {
        // The data field here is a JSON string inside the JSON, not an object.
        HeadlinesAttachment h = HeadlinesAttachment.transform(
                "{\"first\":201,\"second\":1,\"data\":\"{\\\"nick\\\":\\\"小美\\\",\\\"goldNum\\\":520,\\\"remainingTime\\\":60}\"}");
        assertEquals("小美", h.getNick());
        assertEquals(520, h.getGoldNum());
        assertEquals(60, h.getRemainingTime());
        assertEquals("小美", HeadlinesAttachment.transform(h.toJson(true)).getNick());
        // An empty data string still gives an attachment, with its fields null.
        HeadlinesAttachment empty = HeadlinesAttachment.transform("{\"first\":201,\"second\":1,\"data\":\"\"}");
        assertNull(empty.getNick());
        // A message of another first gives null.
        assertNull(HeadlinesAttachment.transform(CustomAttachParser.packData(3, 1, null)));
    }

    @Test
    public void homeRoomSurvivesAParcelAndAFloatBeanIsSerializable() throws Exception {
        MicroFloatBean floatBean = new MicroFloatBean();
        floatBean.setMicroFloatDetailBean(new MicroFloatBean.MicroFloatDetailBean());
        // writeObject throws if any object it reaches is not serializable, so completing is the
        // check.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(floatBean);
        // Gson fills the room from JSON, including a nested recommend list.
        HomeRoom room = new Gson().fromJson("{\"uid\":2001,\"roomId\":92001,\"title\":\"小美的视频房\",\"onlineNum\":12,"
                + "\"tagPict\":\"t.png\",\"nick\":\"小美\",\"gender\":2,\"itemType\":1,\"customLabel\":\"热\",\"frameUrl\":\"f.png\","
                + "\"recommendList\":[{\"uid\":2003,\"nick\":\"安琪\"}]}", HomeRoom.class);
        Parcel parcel = Parcel.obtain();
        room.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading what was written.
        parcel.setDataPosition(0);
        HomeRoom back = HomeRoom.CREATOR.createFromParcel(parcel);
        assertEquals(92001, back.getRoomId());
        assertEquals("小美的视频房", back.getTitle());
        // tagPict is read as a field, the only value checked without a getter.
        assertEquals("t.png", back.tagPict);
        assertEquals("小美", back.getNick());
        assertEquals(2, back.getGender());
        assertEquals(1, back.getItemType());
        assertEquals("热", back.getCustomLabel());
        assertEquals("f.png", back.getFrameUrl());
        assertEquals("安琪", back.getRecommendList().get(0).getNick());
    }

    @Test
    public void fragJoinPromotionPresenterHandsBothListsAndFailuresToTheView() {
        FragJoinPromotionPresenter presenter = new FragJoinPromotionPresenter();
        // The client serves as the presenter's view.
        presenter.attachMvpView(client);
        presenter.getJoinMissionList("1001");
        presenter.getMyActionList("1001");
        assertNotNull(client.arg("joined", 0));
        assertNotNull(client.arg("mine", 0));
        // For uid 2001 the server answers with a failure, and its message goes to the fail view
        // unchanged.
        presenter.getJoinMissionList("2001");
        assertEquals("登录已失效，请重新登录", client.arg("joinedFail", 0));
        // The connection error's text names the host, showing the exception message reaches the
        // view; the assertion's message shows the actual text if it doesn't.
        withServerDown(() -> presenter.getMyActionList("1001"));
        assertTrue((String) client.arg("mineFail", 0), ((String) client.arg("mineFail", 0)).contains("127.0.0.1"));

        // A request is left open and the presenter detached before its answer.
        client.got.clear();
        presenter.getJoinMissionList("1001");
        presenter.detachMvpView();
        FragJoinPromotionPresenter other = new FragJoinPromotionPresenter();
        Client second = new Client();
        other.attachMvpView(second);
        other.getMyActionList("1001");
        // Waiting for the second presenter's answer gives the first one time to arrive.
        second.arg("mine", 0);
        other.detachMvpView();
        // The detached view got nothing.
        assertFalse(client.got.containsKey("joined"));
    }

    @Test
    public void webUrlFollowsInit() {
        // Before any init the URLs use the default host.
        assertEquals("https://api.webapp.example/front/rankingList/index.html", WebUrl.getRank_MH());
        // init switches the host of every derived URL; init(2) switches back.
        WebUrl.init(1);
        assertEquals("http://test.webapp.example/front/payJump/index.html", WebUrl.getAliSandChargeUrl());
        assertEquals("http://test.webapp.example/front/rankingList/index.html", WebUrl.getRank_MH());
        WebUrl.init(2);
        assertEquals("https://api.webapp.example/front/payJump/index.html", WebUrl.getAliSandChargeUrl());
    }

    @Test
    public void realmCoreSetsUpTheDatabase() throws Exception {
        assertTrue(CoreManager.getCore(IRealmCore.class) instanceof RealmCoreImpl);
        // Realm keeps its default configuration in a private static field, read here by reflection
        // to check the database name the core set.
        java.lang.reflect.Field config = Realm.class.getDeclaredField("defaultConfiguration");
        config.setAccessible(true);
        java.lang.reflect.Field name = config.getType().getDeclaredField("name");
        name.setAccessible(true);
        assertEquals("tanwanxingqiu.realm", name.get(config.get(null)));
    }

    /**
     * n pictures named p0.png upward.
     */
    private static List<DynamicPictureInfo> pictures(int n) {
        List<DynamicPictureInfo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new Gson().fromJson("{\"url\":\"p" + i + ".png\"}", DynamicPictureInfo.class));
        return list;
    }

    /**
     * An exact 1600 by 1600 measure and layout makes the RecyclerView create and place its item
     * views.
     */
    private static void layOut(View view) {
        int size = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 1600, 1600);
    }

    @Test
    public void dynamicViewsBindUserCountsTopicAndPictures() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView nick = new TextView(activity), date = new TextView(activity), msg = new TextView(activity), like = new TextView(activity);
        ImageView avatar = new ImageView(activity), sex = new ImageView(activity);
        LevelViewSmall level = new LevelViewSmall(activity, null);
        // Gender 1 with levels 12 and 4 and the current time as the date.
        DynamicViews.ViewBinder.bindUserInfo(activity, avatar, nick, sex, level, date, "a.png", "小美", 1, 12, 4,
                System.currentTimeMillis());
        // The level view shows its two texts in the order Lv.4 then Lv.12.
        assertEquals(Arrays.asList("小美", "Lv.4", "Lv.12", "刚刚"), Arrays.asList(nick.getText().toString(),
                texts(level).get(0), texts(level).get(1), date.getText().toString()));
        // Gender 1 sets the man icon.
        assertEquals(R.drawable.sy_ic_common_man, shadowOf(sex.getDrawable()).getCreatedFromResId());
        // Liked, with 8 likes and 3 comments; liked shows the selected icon as the like text's
        // left drawable.
        DynamicViews.ViewBinder.bindLikeAndComment(activity, msg, like, true, 8, 3);
        assertEquals("8", like.getText().toString());
        assertEquals("3", msg.getText().toString());
        assertEquals(R.drawable.ic_dynamic_like_select, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());

        TextView desc = new TextView(activity);
        // Topic ab with id 5 is appended after the text, followed by a space.
        DynamicViews.ViewBinder.bindTopicContent(activity, desc, "hi", "ab", 5);
        assertEquals("hi #ab ", desc.getText().toString());
        Spanned text = (Spanned) desc.getText();
        ClickableSpan topic = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The clickable span runs from 2 to 6.
        assertEquals(2, text.getSpanStart(topic));
        assertEquals(6, text.getSpanEnd(topic));
        TextPaint paint = new TextPaint();
        topic.updateDrawState(paint);
        assertEquals(activity.getResources().getColor(R.color.color_A491FE), paint.getColor());
        // Clicking the span starts TopicDetailActivity, whose page shows the topic id.
        topic.onClick(desc);
        Intent topicIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topicIntent.getComponent().getClassName());
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, topicIntent).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("话题 #5"));

        RecyclerView grid = new RecyclerView(activity);
        activity.setContentView(grid);
        // Ten pictures are given; the grid shows nine.
        DynamicViews.ViewBinder.bindPictures(activity, grid, pictures(10));
        assertEquals(9, grid.getAdapter().getItemCount());
        layOut(grid);
        // The third picture is clicked; the intent carries position 2 and the JSON of all ten
        // pictures, including p9.png.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(2, photos.getIntExtra("position", -1));
        assertTrue(photos.getStringExtra("photoJsonData").contains("p9.png"));
    }

    @Test
    public void pictureGridSpanSizesFollowTheCount() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        // Each row lists the expected span sizes by position for that many pictures: one picture
        // takes 3, two take 1 and 2, four alternate 1 and 2, three and five take 1 each.
        int[][] spans = {{3}, {1, 2}, {1, 1, 1}, {1, 2, 1, 2}, {1, 1, 1, 1, 1}};
        for (int[] expected : spans) {
            // The same grid is rebound each round, so the lookup is fetched fresh each time.
            DynamicViews.ViewBinder.bindPictures(activity, grid, pictures(expected.length));
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
            for (int i = 0; i < expected.length; i++) assertEquals(expected[i], lookup.getSpanSize(i));
        }
        // No pictures hides the grid.
        DynamicViews.ViewBinder.bindPictures(activity, grid, pictures(0));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void textDrawableAndTitleToolbarWork() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Left drawable 30 px wide with no height given, top drawable with no size given, no right
        // drawable.
        TextDrawable text = new TextDrawable(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftDrawable, "@drawable/ic_new_online").addAttribute(R.attr.leftDrawableWidth, "30px")
                .addAttribute(R.attr.topDrawable, "@drawable/ic_dynamic_like").build());
        text.measure(0, 0);
        text.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.drawable.Drawable[] drawables = text.getCompoundDrawables();
        assertEquals(30, drawables[0].getBounds().width());
        // A missing size defaults to 20 dp.
        assertEquals(text.dpToPx(activity, 20), drawables[0].getBounds().height());
        assertEquals(text.dpToPx(activity, 20), drawables[1].getBounds().width());
        assertNull(drawables[2]);

        TitleToolbar toolbar = new TitleToolbar(activity, null);
        toolbar.setCenterTitle("动态");
        // An empty right text adds nothing to texts, which skips empty TextViews.
        toolbar.setRightText("");
        assertEquals(Collections.singletonList("动态"), texts(toolbar));
        boolean[] tapped = {false};
        // The listener is set before the text and still fires after the text is set.
        toolbar.setOnRightTextClickListener(() -> tapped[0] = true);
        toolbar.setRightText("发布");
        assertEquals(Arrays.asList("动态", "发布"), texts(toolbar));
        toolbar.findViewById(R.id.tv_right_text).performClick();
        assertTrue(tapped[0]);
    }

    @Test
    public void adaptersAndDecorationsBindAsWritten() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        Gson gson = new Gson();
        // A selected label binds white text; an unselected one binds 0xFF9EA0AE.
        LabelBean.TypeListBean selected = gson.fromJson("{\"id\":1,\"name\":\"推荐\",\"select\":true}", LabelBean.TypeListBean.class);
        SecondLabelAdapter labels = new SecondLabelAdapter(Arrays.asList(selected,
                gson.fromJson("{\"id\":2,\"name\":\"同城\"}", LabelBean.TypeListBean.class)));
        com.chad.library.adapter.base.BaseViewHolder holder = labels.onCreateViewHolder(parent, 0);
        labels.onBindViewHolder(holder, 0);
        assertEquals(android.graphics.Color.WHITE, ((TextView) holder.itemView).getCurrentTextColor());
        labels.onBindViewHolder(holder, 1);
        assertEquals("同城", ((TextView) holder.itemView).getText().toString());
        assertEquals(0xFF9EA0AE, ((TextView) holder.itemView).getCurrentTextColor());

        // The adapter shows nick and region among its texts.
        UserInfo user = gson.fromJson("{\"nick\":\"小美\",\"region\":\"深圳\",\"birth\":897091200000}", UserInfo.class);
        LabelContentAdapter content = new LabelContentAdapter(Collections.singletonList(user));
        holder = content.onCreateViewHolder(parent, 0);
        content.onBindViewHolder(holder, 0);
        assertTrue(texts(holder.itemView).containsAll(Arrays.asList("小美", "深圳")));

        // Each row is the viewer's identity, the listed user's identity and whether the call icon
        // shows; for example 1,1 hides it while 1,0 shows it. The online icon shows only for
        // identity 1.
        int[][] callShown = {{0, 0, 0}, {0, 1, 1}, {1, 0, 1}, {1, 1, 0}, {0, 2, 1}, {2, 2, 1}};
        for (int[] rule : callShown) {
            HomeTagUser tagUser = gson.fromJson("{\"nick\":\"安琪\",\"identity\":" + rule[1] + ",\"status\":1}", HomeTagUser.class);
            HomeUserLabelAdapter users = new HomeUserLabelAdapter(Collections.singletonList(tagUser),
                    gson.fromJson("{\"identity\":" + rule[0] + "}", UserInfo.class));
            holder = users.onCreateViewHolder(parent, 0);
            users.onBindViewHolder(holder, 0);
            assertEquals(Arrays.toString(rule), rule[2] == 1, holder.getView(R.id.iv_call).getVisibility() == View.VISIBLE);
            assertEquals(rule[1] == 1, holder.getView(R.id.iv_online).getVisibility() == View.VISIBLE);
        }

        // A row built by hand with the ids bindRoom looks up.
        FrameLayout row = new FrameLayout(activity);
        View cover = new com.makeramen.roundedimageview.RoundedImageView(activity);
        cover.setId(R.id.iv_avatar);
        row.addView(cover, 100, 100);
        for (int id : new int[]{R.id.iv_tag, R.id.iv_online, R.id.tv_count, R.id.tv_title, R.id.tv_erban_id}) {
            View v = id == R.id.iv_tag || id == R.id.iv_online ? new ImageView(activity) : new TextView(activity);
            v.setId(id);
            row.addView(v);
        }
        HomeRoom room = gson.fromJson("{\"title\":\"小美的视频房\",\"onlineNum\":12,\"erbanNo\":802001,\"avatar\":\"a.png\"}",
                HomeRoom.class);
        // An anonymous subclass reaches the protected mContext and bindRoom from its initializer.
        new MeetYouHeadAdapter() {
            {
                mContext = activity;
                bindRoom(new com.chad.library.adapter.base.BaseViewHolder(row), room);
                // Binding null afterwards leaves the first binding's texts in place.
                bindRoom(new com.chad.library.adapter.base.BaseViewHolder(row), null);
            }
        };
        // Texts in layout order: online count, title and the ID with its prefix.
        assertEquals(Arrays.asList("12", "小美的视频房", "ID:802001"), texts(row));
        // bindRoom keeps the cover's width of 100 and sets its height to 81.
        assertEquals(Arrays.asList(100, 81), Arrays.asList(cover.getLayoutParams().width, cover.getLayoutParams().height));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        // In a linear list the decoration's left space is 16 dp, measured on the second item.
        list.addItemDecoration(new LeftSpaceDecoration());
        list.setAdapter(labels);
        layOut(list);
        assertEquals(me.jessyan.autosize.utils.AutoSizeUtils.dp2px(activity, 16),
                list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(1)));
        // Each following pair checks the edge tests directly under the layout manager set just
        // before it.
        LeftSpaceDecoration edges = new LeftSpaceDecoration();
        assertTrue(edges.isFirstInLine(list, 0, 1));
        assertFalse(edges.isFirstInLine(list, 1, 1));
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        assertTrue(edges.isFirstInLine(list, 2, 3));
        assertFalse(edges.isFirstInLine(list, 3, 3));
        assertTrue(edges.isLastInLine(list, 6, 3, 7));
        assertFalse(edges.isLastInLine(list, 5, 3, 7));
        list.setLayoutManager(new android.support.v7.widget.StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        assertTrue(edges.isLastInLine(list, 5, 3, 6));
        assertFalse(edges.isLastInLine(list, 2, 3, 6));
    }
}
