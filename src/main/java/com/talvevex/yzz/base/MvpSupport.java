/*
 * Builds a screen's presenter from its @CreatePresenter class through an accessible no-argument
 * constructor. A missing annotation and any reflective failure both surface as
 * IllegalStateException.
 */
package com.talvevex.yzz.base;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;

/**
 * Creates the presenter a screen class names with @CreatePresenter (inherited by subclasses).
 */
public final class MvpSupport {
    private MvpSupport() {
    }

    /**
     * P is inferred at the call site, so a presenter of the wrong type only fails with a
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter<?>> P createPresenter(Class<?> screen) {
        CreatePresenter annotation = screen.getAnnotation(CreatePresenter.class);
        if (annotation == null) throw new IllegalStateException(screen.getName() + " has no @CreatePresenter");
        try {
            return (P) annotation.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
