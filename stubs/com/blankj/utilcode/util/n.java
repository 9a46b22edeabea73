// Stand-in for blankj utilcode's FragmentUtils under its short name n: a(fm, fragment, containerId) = add.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class n {
    private n() {
    }

    public static void a(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commit();
    }
}
