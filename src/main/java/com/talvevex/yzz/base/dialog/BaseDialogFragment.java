package com.talvevex.yzz.base.dialog;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Base of the app's dialog fragments.
 */
public class BaseDialogFragment extends DialogFragment {

    /** The fragment's view; throws when there is none yet (the support library has no requireView). */
    public final View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " has no view");
        return view;
    }
}
