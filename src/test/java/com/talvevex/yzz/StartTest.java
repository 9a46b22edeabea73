/*
 * Launches MainActivity from the package's launcher intent under Robolectric and checks it opens
 * on TAB_HOME, then, once the seeded users load, that a seeded nick and the home tab label are
 * shown.
 */
package com.talvevex.yzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.talvevex.yzz.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheHomeTabWithSeededUsers() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(MainActivity.TAB_HOME, activity.currentTab);
        View content = activity.findViewById(android.R.id.content);
        // The seeded users arrive after the start, so the test waits for a nick; the next
        // assertion prints every text on screen as its failure message.
        waitFor(() -> texts(content).contains("小美"));
        assertTrue(texts(content).toString(), texts(content).contains("首页"));
    }
}
