/*
 * Ties each screen to CoreManager for its lifetime and creates at most one DialogManager per
 * activity, dismissing it on destroy. Subclasses pick the status bar through two overridable hooks
 * that initWindowStyle reads. It also offers a lookup of the topmost visible fragment and a static
 * reflective cleanup of InputMethodManager's view references.
 */
package com.talvevex.yzz.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.yzz.ui.common.widget.dialog.DialogManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Every screen's base: registered with CoreManager while alive (for its @CoreEvent methods),
 * with toasts, a DialogManager and the status bar style.
 */
public class BaseActivity extends AppCompatActivity {
    private DialogManager dialogManager;
    private boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate and removal precedes super.onDestroy, so CoreManager
        // reaches the activity only between those two points.
        CoreManager.addClient(this);
    }

    @Override
    protected void onDestroy() {
        CoreManager.removeClient(this);
        // Null means no dialog was ever requested; otherwise any dialog still shown is dismissed
        // so it does not outlive the activity's window.
        if (dialogManager != null) dialogManager.dismissDialog();
        super.onDestroy();
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) dialogManager = new DialogManager(this);
        return dialogManager;
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void toastRes(int resId) {
        toast(getString(resId));
    }

    /** Applies isTranslucentStatusBar / getStatusBarColor to the window. */
    protected void initWindowStyle() {
        // The base default is translucent, and then getStatusBarColor is not read. A subclass
        // returning false must return a color resource id there, because ContextCompat.getColor
        // resolves it.
        if (isTranslucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
    }

    protected boolean isTranslucentStatusBar() {
        return true;
    }

    protected int getStatusBarColor() {
        return android.R.color.transparent;
    }

    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    /** The last visible fragment of this activity, or null. */
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walking from the end lets the most recently added visible fragment win; an empty list or
        // no visible fragment gives null.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        return null;
    }

    /** Clears the InputMethodManager's references to views of the given context. */
    public static void fixInputMethodManagerLeak(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) return;
        // Each field is read and cleared on its own, so a name absent on a given platform throws,
        // is ignored, and the remaining names are still tried.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(manager);
                // Contexts are compared by identity, so only views created with this exact context
                // are released and views of other screens stay referenced.
                if (view instanceof View && ((View) view).getContext() == context) field.set(manager, null);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
    }
}
