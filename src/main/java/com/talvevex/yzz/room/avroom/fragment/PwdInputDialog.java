/*
 * A password prompt that cannot be cancelled by back or outside taps. newInstance puts the title,
 * the two button labels and the expected password into arguments. onCreateDialog builds an
 * AlertDialog around a masked EditText. The listener hears onConfirm on a match and onCancel from
 * the cancel button. A wrong entry shows a toast and keeps the dialog open.
 */
package com.talvevex.yzz.room.avroom.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Asks for a room's password; confirm reports only when the input matches it.
 */
public class PwdInputDialog extends DialogFragment {

    /**
     * May be null, and each callback checks it before use. It is not saved in arguments, so a
     * recreated dialog has no listener until setListener is called again.
     */
    private PwdInputListener listener;

    public static PwdInputDialog newInstance(String title, String ok, String cancel, String pwd) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        args.putString("pwd", pwd);
        PwdInputDialog dialog = new PwdInputDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(PwdInputListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setView(input)
                .setPositiveButton(args.getString("ok"), null)
                .setNegativeButton(args.getString("cancel"), (d, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
        // The positive button gets its own click handler once the dialog is shown, so a wrong
        // password does not dismiss the dialog as a builder button would. A match calls onConfirm
        // but does not close the dialog itself.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The comparison is exact: a stored "1234" does not match "1234 ". If no password was
            // stored, no input matches.
            if (input.getText().toString().equals(args.getString("pwd"))) {
                if (listener != null) listener.onConfirm();
            } else {
                ToastUtils.showShort("密码错误");
            }
        }));
        // With back and outside taps disabled, the dialog is left only through its buttons.
        setCancelable(false);
        return dialog;
    }

    public interface PwdInputListener {
        void onConfirm();

        void onCancel();
    }
}
