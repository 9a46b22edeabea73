/*
 * Checks the home screens for an account signed in as uid 2001, reusing HomeJobsTest's launch,
 * page and intent helpers. Every label page is asked for sex_key "1", and the first grid cell's
 * call button starts a room intent directly with call_direction 1. The room list's create button
 * then opens the signed-in user's own room.
 */
package com.talvevex.yzz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvevex.yzz.ui.MainActivity;
import com.talvevex.yzz.ui.friends.label.LabelUserFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screens signed in as seeded anchor 2001 (a woman, identity 1, with a room). */
@RunWith(RobolectricTestRunner.class)
public class HomeAnchorTest extends AppTest {

    /**
     * JUnit runs this before any test in the class, so each test here acts as 2001 rather than as
     * whoever AppTest signs in otherwise.
     */
    @BeforeClass
    public static void signInAsAnchor() {
        signIn(2001);
    }

    @Test
    public void anchorSeesMenCallsAtOnceAndEntersHerRoom() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The first label page must show "小明" before the test goes on; uid 1001 is the user the
        // call below is placed to.
        MainActivity activity = HomeJobsTest.startHome("小明");
        for (LabelUserFragment page : HomeJobsTest.labelPages(activity)) {
            assertEquals("1", page.getArguments().getString("sex_key"));
        }
        // labelPages is read again, not kept from the loop, so it reflects the pager's adapter at
        // this moment; page 0 is the shown one.
        RecyclerView grid = HomeJobsTest.labelPages(activity).get(0).getView().findViewById(R.id.rcv_label_content);
        View call = grid.getChildAt(0).findViewById(R.id.iv_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        // Read at once, without polling: the test expects this tap to start the room
        // synchronously, with no price dialog in between.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2001, room.getLongExtra("ROOM_UID", 0));
        assertEquals(1001, room.getLongExtra("TOURIST_ID", 0));
        // Direction 1 here, against 2 when uid 1001 calls through the price dialog in
        // HomeJobsTest, tells the two call paths apart.
        assertEquals(1, room.getIntExtra("call_direction", 0));

        // Tab 0 puts the room list fragment into main_container, which is where the create-room
        // button lives.
        activity.selectTab(0);
        activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.iv_create_room).performClick();
        assertEquals(2001, HomeJobsTest.waitForNext().getLongExtra("ROOM_UID", 0));
    }
}
