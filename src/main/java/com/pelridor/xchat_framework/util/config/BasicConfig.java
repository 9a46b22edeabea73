/*
 * Stores the application context and the debuggable flag, which App sets from yzz.env.
 */
package com.pelridor.xchat_framework.util.config;

import android.content.Context;

/**
 * Process-wide settings the Application fills in at start.
 */
public class BasicConfig {
    public static final BasicConfig INSTANCE = new BasicConfig();

    /**
     * Null until setAppContext runs; CommonParamUtil checks for that.
     */
    private Context appContext;
    private boolean debuggable;

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        // Stores the application context rather than the one passed, so keeping it statically does
        // not hold an Activity; a null argument throws NullPointerException.
        this.appContext = context.getApplicationContext();
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }
}
