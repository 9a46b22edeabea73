package com.pelridor.erban.libcommon.base;

/**
 * BaseView under the name IMainView extends.
 */
public interface c extends BaseView {
}
