/*
 * Drives the message tab of MainActivity and the MsgEntranceActivity screen behind its more
 * button. Messages are sent through NIM's MsgService before the tab opens, so that they show up as
 * conversation rows; rows and buttons are then tapped and the resulting intents or fragments
 * checked. The entrance's four tabs are checked against seeded follow, gift and black-list data
 * for uid 1001 and for uid 2002. openMessageTab must run before iv_hi or iv_more is clicked,
 * because it is what switches MainActivity to the message tab.
 */
package com.talvevex.yzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.netease.nim.uikit.SessionActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.yzz.base.adapter.BaseFragmentPagerAdapter;
import com.talvevex.yzz.ui.MainActivity;
import com.talvevex.yzz.ui.message.activity.MsgEntranceActivity;
import com.talvevex.yzz.ui.message.dialog.MsgDialogFragment;
import com.talvevex.yzz.ui.message.fragment.MsgMediatorFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTest {

    /** The message tab as the launcher opens it: the IM stand-in's conversations, a tap, the hi and more buttons. */
    @Test
    public void messageTabListsConversationsAndItsButtonsWork() {
        // Built without a launch intent, unlike the home tests; these tests only need
        // MainActivity's tab bar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sent before the tab opens, so the first list load already contains this conversation.
        send("2001", SessionTypeEnum.P2P, "你好小美");
        ListView list = openMessageTab(main);
        // Rows are shown as "account: text", and the message text must match the sent text
        // exactly.
        assertTrue(texts(list).toString(), texts(list).contains("2001: 你好小美"));

        tap(list, "2001: 你好小美");
        // The session intent is queued on the activity's shadow, because MainActivity started it.
        Intent session = shadowOf(main).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("2001", session.getStringExtra("account"));
        assertEquals(SessionTypeEnum.P2P, session.getSerializableExtra("type"));

        click(main.findViewById(R.id.iv_hi));
        // The hi button adds a MsgDialogFragment to MainActivity's fragment manager under the tag
        // "dialog".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof MsgDialogFragment);

        click(main.findViewById(R.id.iv_more));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgEntranceActivity.class.getName(), more.getComponent().getClassName());
        // The more button opens the entrance with type "fan", and openEntrance later builds that
        // screen from this same intent.
        assertEquals("fan", more.getStringExtra("type"));
    }

    @Test
    public void teamConversationOpensTheTeamSessionAndNoContactOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A team conversation, so the session intent must carry SessionTypeEnum.Team rather than
        // P2P.
        send("77", SessionTypeEnum.Team, "群消息");
        ListView list = openMessageTab(main);
        tap(list, "77: 群消息");
        Intent session = shadowOf(main).getNextStartedActivity();
        assertEquals("77", session.getStringExtra("account"));
        assertEquals(SessionTypeEnum.Team, session.getSerializableExtra("type"));

        // The first MsgMediatorFragment among the activity's fragments is the message tab opened
        // above.
        MsgMediatorFragment tab = (MsgMediatorFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MsgMediatorFragment).findFirst().get();
        // A null contact must not start any screen, so the queue of started activities stays
        // empty.
        tab.onItemClick(null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void entranceTabsListFollowedGuardsFriendsAndBlackListThenBackCloses() {
        MsgEntranceActivity entrance = openEntrance();
        View content = entrance.findViewById(android.R.id.content);
        for (String tab : new String[]{"关注", "守护", "好友", "黑名单"}) assertTrue(texts(content).contains(tab));
        // seeded user 1001 follows 小美 and 安琪, 小美 follows back; nobody gave 1001 gifts; no black list
        assertEquals(List.of("小美", "安琪"), showPage(entrance, "关注", 0));
        // An empty list shows the placeholder "暂无数据", so even empty pages return one text.
        assertEquals(List.of("暂无数据"), showPage(entrance, "守护", 1));
        assertEquals(List.of("小美"), showPage(entrance, "好友", 2));
        assertEquals(List.of("暂无数据"), showPage(entrance, "黑名单", 3));

        click(((AppToolBar) entrance.findViewById(R.id.toolbar)).getIvLeft());
        // The toolbar's left icon finishes the entrance.
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        // The finally block signs back in as 1001 even if an assertion fails, because the class's
        // other tests expect 1001's data.
        signIn(2002); // seeded: 阿杰 gave 2002 a gift, 2002 black-listed 大伟
        try {
            CoreManager.registerCore(IAuthCore.class, new AuthCoreImpl()); // as the app's start does
            MsgEntranceActivity entrance = openEntrance();
            assertEquals(List.of("大伟"), showPage(entrance, "黑名单", 3));
            assertEquals(List.of("阿杰"), showPage(entrance, "守护", 1));

            ((ViewPager) entrance.findViewById(R.id.vp_more)).setCurrentItem(2);
            // A condition that is already true, used as a settle step so the page change is
            // handled before the scales are read.
            waitFor(() -> true);
            // The selected title is drawn at full scale, and the titles of other pages at less
            // than 1.
            assertEquals(1f, title(entrance, "好友").getScaleX(), 0f);
            assertTrue(title(entrance, "守护").getScaleX() < 1f);
        } finally {
            signIn(1001);
        }
    }

    private static void send(String session, SessionTypeEnum type, String text) {
        // A custom message with the text as its content and no attachment or config; it still
        // shows up as a conversation row.
        IMMessage message = MessageBuilder.createCustomMessage(session, type, text, null, null);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    private static ListView openMessageTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        // Child 4 of the tab bar is the message tab.
        bar.getChildAt(4).performClick();
        ListView[] list = new ListView[1];
        // The ListView sits somewhere inside flt_fragment, so it is found by a recursive search;
        // it counts as ready only once an adapter is set.
        waitFor(() -> (list[0] = find(main.findViewById(R.id.flt_fragment), ListView.class)) != null
                && list[0].getAdapter() != null);
        return list[0];
    }

    private static void tap(ListView list, String row) {
        List<String> rows = texts(list);
        // The position found in texts(list) serves as both the child index and the item position,
        // which holds only while texts yields one string per row, in row order.
        int position = rows.indexOf(row);
        assertTrue(rows.toString(), position >= 0);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static void click(View view) {
        view.performClick();
        // After the click the test does one waitFor pass, so whatever the click queued gets a
        // chance to run before the next check.
        waitFor(() -> true);
    }

    private static MsgEntranceActivity openEntrance() {
        // A fresh MainActivity each time; the message tab is opened first, because iv_more is
        // clicked from that tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMessageTab(main);
        click(main.findViewById(R.id.iv_more));
        return Robolectric.buildActivity(MsgEntranceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the tab, checks that its page is the one shown and returns the page's texts once loaded. */
    private static List<String> showPage(MsgEntranceActivity entrance, String tab, int page) {
        title(entrance, tab).performClick();
        ViewPager pager = entrance.findViewById(R.id.vp_more);
        assertEquals(page, pager.getCurrentItem());
        Fragment fragment = ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(page);
        // Waits for the page's view and at least one text; the empty-list placeholder also counts.
        waitFor(() -> fragment.getView() != null && !texts(fragment.getView()).isEmpty());
        return texts(fragment.getView());
    }

    private static TextView title(MsgEntranceActivity entrance, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given string, ignoring
        // case, and the first match is returned. This works only while no tab title contains
        // another title.
        entrance.findViewById(R.id.tab_more).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) views.get(0);
    }

    /**
     * A depth-first search that checks the view itself before its children, in child order. It
     * returns the first view of the requested type, or null if none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
