/*
 * Builds a fixed AlertDialog with a title, a one-line prompt and an OK button.
 */
package com.talvevex.yzz.ui.message.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.dialog.BaseDialogFragment;

/**
 * The message tab's greeting (打招呼) dialog.
 */
public class MsgDialogFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so a tap on it only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle("打招呼")
                .setMessage("向感兴趣的人打个招呼吧")
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
