package com.talvevex.yzz.ui.find.fragment;

import android.support.v4.app.Fragment;

/** Only its name is used: the speed-match screens log under it. */
public class SpeedMatchFragment extends Fragment {
}
