// Stand-in for blankj utilcode's ActivityUtils under its short name a: a(Class), a(bundle, Class) start, a() = top activity.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.os.Bundle;

public final class a {
    private a() {
    }

    public static void a(Class<? extends Activity> clz) {
        ActivityUtils.startActivity(null, clz);
    }

    public static void a(Bundle extras, Class<? extends Activity> clz) {
        ActivityUtils.startActivity(extras, clz);
    }

    public static Activity a() {
        return ActivityUtils.getTopActivity();
    }
}
