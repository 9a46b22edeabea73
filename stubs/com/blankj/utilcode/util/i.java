// Stand-in for blankj utilcode's ColorUtils under its short name i: a(resId) = getColor.
package com.blankj.utilcode.util;

public final class i {
    private i() {
    }

    public static int a(int resId) {
        return ColorUtils.getColor(resId);
    }
}
