/*
 * Drives the speed match tabs of MainActivity under Robolectric, against the seeded backend held
 * by AppTest's server. tab() launches the app, taps a child of the tab bar and waits until the
 * SpeedMatch fragment's card stack holds three children; the other helpers then read or act on the
 * stack's last child, the card on top. Drags are sent as a down, a move and an ending event at a
 * fixed height, and the paused main looper is moved forward by hand so fly-out and spring-back
 * animations can finish. Some checks read the fragment's private matchQueue by reflection, or call
 * showMatches and the error methods directly.
 */
package com.talvevex.yzz;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.xchat_core.find.MicroMatch;
import com.talvevex.yzz.room.VideoRoomActivity;
import com.talvevex.yzz.ui.MainActivity;
import com.talvevex.yzz.ui.find.fragment.SpeedMatchAudioFragment;
import com.talvevex.yzz.ui.find.fragment.SpeedMatchVideoFragment;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.yzz.ui.widget.MatchAudioCardView;
import com.talvevex.yzz.ui.widget.MatchVideoCardView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The speed match tabs (video and audio): the user ball, the card stack and what its cards do. */
@RunWith(RobolectricTestRunner.class)
public class SpeedMatchJobsTest extends AppTest {

    /** Starts the app from its launcher intent and taps the tab; returns the tab's fragment once its cards are stacked. */
    private static Fragment tab(int index) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(index).performClick();
        // The first fragment whose simple class name starts with SpeedMatch is the tab; get()
        // throws if the tapped tab added none, so the test fails here and not at a later null.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().startsWith("SpeedMatch")).findFirst().get();
        // Three cards are the full stack these tests expect, and every helper below takes the top
        // card as the last child.
        waitFor(() -> stack(tab).getChildCount() == 3);
        return tab;
    }

    private static TinderStackLayout<?> stack(Fragment tab) {
        return tab.getView().findViewById(R.id.tsl_user_card);
    }

    private static View top(Fragment tab) {
        // The last child is drawn above the others, so it is the card the user sees; on an empty
        // stack the index is -1 and getChildAt gives null.
        return stack(tab).getChildAt(stack(tab).getChildCount() - 1);
    }

    private static void later(long millis) {
        // Robolectric's main looper is paused, so time only passes here: tasks and animation
        // frames due within the given milliseconds run in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps delete on the top card and lets it fly out. */
    private static void delete(Fragment tab) {
        top(tab).findViewById(R.id.iv_card_delete).performClick();
        // 400 ms is the time these tests allow for a card to fly out and leave the stack.
        later(400);
        // The condition already holds, so this call adds nothing beyond what waitFor does before
        // its first check.
        waitFor(() -> true);
    }

    private static long topUid(Fragment tab) {
        View top = top(tab);
        // A card is either a video or an audio card view; any other view type throws
        // ClassCastException here.
        return (top instanceof MatchVideoCardView ? ((MatchVideoCardView) top).getMicroMatch()
                : ((MatchAudioCardView) top).getMicroMatch()).getUid();
    }

    @Test
    public void videoMatchShowsBallAndCardsAndInvitesIntoTheRoom() {
        // Camera and microphone are granted before the tab opens, since this test ends by starting
        // a video room.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Fragment tab = tab(2);
        View view = tab.getView();
        waitFor(() -> texts(view.findViewById(R.id.tcv_user_ball)).containsAll(asList("小美", "阿杰")));
        View cardLayout = view.findViewById(R.id.fl_card_layout);
        assertTrue(cardLayout.getHeight() > 0);
        // The card is 22 dp shorter than its container, converted with the screen density; for
        // example at density 2 a 600 px container gives a 556 px card.
        assertEquals(cardLayout.getHeight() - Math.round(22 * view.getResources().getDisplayMetrics().density),
                top(tab).findViewById(R.id.cv_layout).getLayoutParams().height);
        // A drag of a tenth of the width ended by ACTION_CANCEL must spring back, leaving the top
        // card within half a pixel of x 0.
        drag(top(tab), -view.getResources().getDisplayMetrics().widthPixels / 10f, MotionEvent.ACTION_CANCEL);
        later(400);
        assertEquals(0f, top(tab).getX(), 0.5f);
        Set<Long> seen = new HashSet<>();
        // Three deletes expose four top cards in turn; the set ignores their order, and a repeated
        // uid would shrink it below four and fail the check.
        for (int i = 0; i < 3; i++) {
            seen.add(topUid(tab));
            delete(tab);
        }
        seen.add(topUid(tab));
        assertEquals(new HashSet<>(asList(2001L, 2002L, 2003L, 2005L)), seen);
        // With those four seen and no more to show, another delete leaves the card in place and
        // only shows the no-more toast.
        top(tab).findViewById(R.id.iv_card_delete).performClick();
        assertEquals("没有更多了哦！", ShadowToast.getTextOfLatestToast());

        top(tab).findViewById(R.id.iv_card_report).performClick();
        // The first report reason is chosen; the success toast comes after the backend replies,
        // hence the wait.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The chat button opens the profile screen; getNextStartedActivity takes that intent off
        // the queue, so the later room check sees only newer starts.
        top(tab).findViewById(R.id.iv_card_chat).performClick();
        assertEquals(UserInfoMHActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        long anchor = topUid(tab);
        // The expected label uses the backend's own video price for the top uid, so it follows the
        // seed data instead of a fixed number.
        String videoPrice = server.backend().call("anchor/price", Collections.singletonMap("anchorUid", "" + anchor))
                .getAsJsonObject("data").get("videoPrice").getAsString();
        top(tab).findViewById(R.id.tv_card_invite).performClick();
        // The price dialog is added to the tab's child fragment manager under the tag dialog, and
        // only after its price request returns.
        waitFor(() -> tab.getChildFragmentManager().findFragmentByTag("dialog") != null);
        View price = ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("dialog")).getView();
        waitFor(() -> texts(price).contains("视频通话（" + videoPrice + "蓝钻/分钟）"));
        price.findViewById(com.pelridor.erban.R.id.llt_video).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room intent must carry the anchor's uid as ROOM_UID; the 0 default would mean it was
        // missing.
        assertEquals(anchor, room.getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void audioMatchShowsCardsMovesOnChatsAndSaysWhenLoadsFail() throws Exception {
        // Index 3 of the tab bar opens the audio tab.
        Fragment tab = tab(3);
        View view = tab.getView();
        waitFor(() -> texts(view.findViewById(R.id.tcv_user_ball)).contains("小美"));
        long first = topUid(tab);
        delete(tab);
        assertNotEquals(first, topUid(tab));
        // After the first load and one delete the private queue must be empty, which sets up the
        // empty reload below.
        Field queue = SpeedMatchAudioFragment.class.getDeclaredField("matchQueue");
        queue.setAccessible(true);
        assertTrue(((List<?>) queue.get(tab)).isEmpty());
        ((SpeedMatchAudioFragment) tab).showMatches(Collections.emptyList()); // a reload on being shown that brings none
        // An empty reload must keep the stack shown with its current cards, so the top card still
        // shows its own nick.
        assertEquals(View.VISIBLE, stack(tab).getVisibility());
        assertTrue(texts(top(tab)).contains(((MatchAudioCardView) top(tab)).getMicroMatch().getNick()));
        top(tab).findViewById(R.id.iv_card_chat).performClick();
        // Only that some screen was started is checked here, not which one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        ((SpeedMatchAudioFragment) tab).showMatchError("网络错误");
        ((SpeedMatchAudioFragment) tab).showUserBallError("网络错误");
        // Both load errors toast the message and replace the content, leaving the two empty-state
        // texts as the only texts in the view.
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("暂无任何数据哦!", "暂无任何数据哦!"), texts(view));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void videoCardsArePrefetchedWhenSixAreLeftInTheQueue() throws Exception {
        SpeedMatchVideoFragment tab = (SpeedMatchVideoFragment) tab(2);
        Field queue = SpeedMatchVideoFragment.class.getDeclaredField("matchQueue");
        queue.setAccessible(true);
        List<MicroMatch> queued = (List<MicroMatch>) queue.get(tab);
        List<MicroMatch> fed = new ArrayList<>();
        // Seven local matches with uids 1 to 7 and only uid and nick set, so they cannot be
        // mistaken for seeded users.
        for (int i = 1; i <= 7; i++) fed.add(new Gson().fromJson("{\"uid\":" + i + ",\"nick\":\"m" + i + "\"}", MicroMatch.class));
        tab.showMatches(fed);
        // The first fed match ends up on top, so showMatches fills the stack from the front of
        // what it is given.
        assertEquals(1, topUid(tab));
        // Seeded uids are all above 1000, so any such entry in the queue can only come from the
        // server.
        waitFor(() -> queued.stream().anyMatch(match -> match.getUid() > 1000)); // the server's page, asked for at six left
        // Deleting all seven fed cards must reach a server card with no no-more toast, proving the
        // prefetch refilled the queue in time.
        for (int i = 1; i <= 7; i++) delete(tab);
        assertTrue(topUid(tab) > 1000);
        assertNotEquals("没有更多了哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragPastAThirdOfTheScreenSwipesTheCardOutShorterSpringsBack() {
        Fragment tab = tab(3);
        View card = top(tab);
        int width = card.getResources().getDisplayMetrics().widthPixels;
        // A tenth of the width ended by ACTION_UP springs back: the same view stays on top at x 0.
        drag(card, -width / 10f, MotionEvent.ACTION_UP);
        later(400);
        assertEquals(card, top(tab));
        assertEquals(0f, card.getX(), 0.5f);
        // A quarter of the width ended by ACTION_UP swipes the card out; it leaves the stack and
        // the stack refills to three.
        drag(card, -width / 4f, MotionEvent.ACTION_UP);
        later(400);
        waitFor(() -> card.getParent() == null);
        assertEquals(3, stack(tab).getChildCount());
    }

    private static void drag(View card, float dx, int end) {
        // All three events share one time and the same y of 100, so the move is purely horizontal
        // by dx.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, end, 100 + dx, 100, 0));
    }
}
