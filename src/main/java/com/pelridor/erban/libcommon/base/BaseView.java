package com.pelridor.erban.libcommon.base;

/**
 * What a presenter is attached to.
 */
public interface BaseView {
}
