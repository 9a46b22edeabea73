/*
 * Keeps the current Dialog in one field. Each show method builds an AlertDialog and passes it to
 * show, which dismisses the old dialog before showing the new one. The flag set through
 * setCancelable applies to showConfirm, showProgressDialog and showActionSheet; showOkCancelDialog
 * takes its own. msgView is set only by showConfirm and remains after that dialog closes.
 */
package com.talvevex.yzz.ui.common.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelridor.erban.libcommon.widget.ButtonItem;

import java.util.List;

/**
 * Shows one dialog at a time for a context: ok/cancel, confirm with a message view, progress and
 * an action sheet. Showing another replaces the current one.
 */
public class DialogManager {
    private final Context context;
    /**
     * Null when this manager has shown nothing and after dismissDialog.
     */
    private Dialog dialog;
    private boolean cancelable = true;
    private TextView msgView;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * The parameter shadows the field, so this dialog ignores setCancelable. Both buttons call the
     * listener, and onCancel does nothing unless the listener overrides it.
     */
    public void showOkCancelDialog(String message, boolean cancelable, ConfirmDialogListener listener) {
        show(new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onOk())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .create());
    }

    /** A confirm dialog whose message is in getMsgView(), which callers may restyle after this. */
    public void showConfirm(String message, String okLabel, String cancelLabel, ConfirmDialogListener listener) {
        LinearLayout content = new LinearLayout(context);
        // Twenty density-independent pixels, so at density 2.0 this is 40 px. The bottom edge is
        // left unpadded.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        msgView = new TextView(context);
        msgView.setText(message);
        content.addView(msgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        show(new AlertDialog.Builder(context)
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton(okLabel, (d, which) -> listener.onOk())
                .setNegativeButton(cancelLabel, (d, which) -> listener.onCancel())
                .create());
    }

    /**
     * Returns the message view of the latest showConfirm call, or null if there has been none.
     */
    public TextView getMsgView() {
        return msgView;
    }

    /**
     * The context parameter shadows the field, so both the views and the dialog are built from the
     * context passed in, not the manager's own.
     */
    public void showProgressDialog(Context context, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        show(new AlertDialog.Builder(context).setView(content).setCancelable(cancelable).create());
    }

    public void showActionSheet(List<ButtonItem> items, String cancelLabel) {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = items.get(i).getTitle();
        // A tap on row which runs that item's listener, and the list dialog closes after an item
        // click.
        show(new AlertDialog.Builder(context)
                .setItems(titles, (d, which) -> items.get(which).getListener().onClick())
                .setNegativeButton(cancelLabel, null)
                .setCancelable(cancelable)
                .create());
    }

    private void show(Dialog next) {
        // Dismissing first keeps at most one dialog from this manager on screen.
        dismissDialog();
        dialog = next;
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        // Clears the field even if the dialog had already closed, so isShowing then reports false.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public interface ConfirmDialogListener {
        void onOk();

        /**
         * The default is a no-op, so callers may implement only onOk.
         */
        default void onCancel() {
        }
    }
}
