// Stand-in for blankj utilcode's StringUtils under its short name aa: a(text) = isEmpty.
package com.blankj.utilcode.util;

public final class aa {
    private aa() {
    }

    public static boolean a(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
