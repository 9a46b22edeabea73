/*
 * A single shared instance keeps one dialog built for the current top activity; show rebuilds it
 * when the top activity has changed, and release drops it so the next show builds a new one.
 */
package com.talvevex.yzz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * One loading dialog over the top activity.
 */
public class LoadingDialogUtils {
    private static final LoadingDialogUtils INSTANCE = new LoadingDialogUtils();
    private Dialog dialog;

    public static LoadingDialogUtils get() {
        return INSTANCE;
    }

    public void show() {
        Activity activity = ActivityUtils.getTopActivity();
        // Without a top activity nothing is shown.
        if (activity == null) return;
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            release();
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
            // Not cancellable, so only hide, dismiss or release closes it.
            dialog.setCancelable(false);
            LinearLayout content = new LinearLayout(activity);
            content.setGravity(Gravity.CENTER);
            content.addView(new ProgressBar(activity));
            dialog.setContentView(content);
        }
        dialog.show();
    }

    public void hide() {
        // hide keeps the dialog for the next show.
        if (dialog != null) dialog.hide();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void release() {
        dismiss();
        dialog = null;
    }
}
