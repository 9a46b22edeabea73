/*
 * Treats a null collection the same as an empty one.
 */
package com.pelridor.erban.libcommon.utils;

import java.util.Collection;

public class ListUtils {

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
