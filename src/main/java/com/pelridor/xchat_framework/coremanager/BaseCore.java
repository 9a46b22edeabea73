/*
 * Base for cores: notifyClients forwards to CoreManager.notifyClients unchanged.
 */
package com.pelridor.xchat_framework.coremanager;

public abstract class BaseCore {

    public void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        CoreManager.notifyClients(clientClass, methodName, args);
    }
}
