/*
 * Builds one tab title for each entry of the main_tabs array, shows the home tab, and starts
 * LoopCallingHandler with an empty message. Its pending messages are removed on destroy. selectTab
 * creates each tab fragment the first time that tab is chosen and afterwards only hides and shows
 * it, so a fragment is kept once made. The tabs array and currentTab are the state selectTab
 * shares with the rest of the class.
 */
package com.talvevex.yzz.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.activity.BaseActivity;
import com.talvevex.yzz.room.call.LoopCallingHandler;
import com.talvevex.yzz.ui.find.fragment.SpeedMatchAudioFragment;
import com.talvevex.yzz.ui.find.fragment.SpeedMatchVideoFragment;
import com.talvevex.yzz.ui.home.fragment.HomeFragment;
import com.talvevex.yzz.ui.home.fragment.HomeRoomListFragment;
import com.talvevex.yzz.ui.me.MeFragment;
import com.talvevex.yzz.ui.message.fragment.MsgMediatorFragment;

/**
 * The launcher: hosts the main tabs (tab 1 is home, shown first) and polls for incoming calls while alive.
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_HOME = 1;

    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
     */
    public int currentTab = -1;
    /**
     * Indexed by tab number. A slot stays null until that tab is first chosen.
     */
    private final Fragment[] tabs = new Fragment[6];
    private final LoopCallingHandler loopCallingHandler = new LoopCallingHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewGroup bar = findViewById(R.id.main_tab_bar);
        String[] titles = getResources().getStringArray(R.array.main_tabs);
        for (int i = 0; i < titles.length; i++) {
            // Copied into an effectively final local so the click lambda can capture it.
            int tab = i;
            TextView title = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, bar, false);
            title.setText(titles[i]);
            title.setOnClickListener(v -> selectTab(tab));
            bar.addView(title);
        }
        selectTab(TAB_HOME);
        loopCallingHandler.sendEmptyMessage(0);
    }

    public void selectTab(int tab) {
        if (tab == currentTab) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) transaction.hide(tabs[currentTab]);
        boolean chosenAgain = tabs[tab] != null;
        if (!chosenAgain) {
            tabs[tab] = createTab(tab);
            transaction.add(R.id.main_container, tabs[tab]);
        } else {
            transaction.show(tabs[tab]);
        }
        // commitNow applies the transaction at once, so the selection state set below matches what
        // is on screen.
        transaction.commitNow();
        ViewGroup bar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) bar.getChildAt(i).setSelected(i == tab);
        currentTab = tab;
        // Only a home tab that already existed is told it was selected again; a newly created
        // HomeFragment gets no call.
        if (chosenAgain && tab == TAB_HOME) ((HomeFragment) tabs[tab]).onMainTabSelected();
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case 0: return new HomeRoomListFragment();
            case TAB_HOME: return new HomeFragment();
            case 2: return new SpeedMatchVideoFragment();
            case 3: return new SpeedMatchAudioFragment();
            case 4: return new MsgMediatorFragment();
            // Tab 5, and any other index, gives MeFragment.
            default: return new MeFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so the handler stops once the activity is gone.
        loopCallingHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
