/*
 * Acts as a static service registry and a reflection-based event bus. Cores are stored by
 * interface and fetched with getCore; clients receive events from addClient until removeClient.
 * Dispatch looks up each client class's annotated public methods once and caches them, then
 * filters by name, annotation and argument types before invoking. Calls from other threads are
 * posted to a main-thread Handler created on first need, so they run after the caller returns.
 */
package com.pelridor.xchat_framework.coremanager;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the core implementations by interface and the registered clients. notifyClients calls, on
 * the main thread, every registered client's @CoreEvent method of the given name whose annotation
 * names the given client class and whose parameters take the arguments.
 */
public final class CoreManager {
    /**
     * One instance per interface; registering again for the same interface replaces the earlier
     * one.
     */
    private static final Map<Class<?>, Object> cores = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so a client may add or remove itself during a callback; the running loop
     * keeps the list as it was when it began.
     */
    private static final List<Object> clients = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, List<Method>> eventMethods = new ConcurrentHashMap<>();
    /**
     * Created on the first notify from a thread other than the main one; the synchronized block
     * stops two threads from each creating one.
     */
    private static Handler mainHandler;

    private CoreManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getCore(Class<T> coreClass) {
        // Returns null for an interface never registered; registerCore's signature keeps each
        // value matching its key, which makes the cast hold.
        return (T) cores.get(coreClass);
    }

    public static <T> void registerCore(Class<T> coreClass, T core) {
        cores.put(coreClass, core);
    }

    public static void addClient(Object client) {
        // Duplicates are detected with contains, which uses equals, so a client added twice gets
        // each event once and one removeClient detaches it.
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    public static void removeClient(Object client) {
        clients.remove(client);
    }

    public static void notifyClients(Class<?> clientClass, String methodName, Object... args) {
        // A single null passed as the varargs arrives as a null array; the empty array used
        // instead matches only methods with no parameters.
        Object[] values = args == null ? new Object[0] : args;
        // On the main thread the event runs synchronously, before notifyClients returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(clientClass, methodName, values);
        } else {
            synchronized (CoreManager.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            // Events posted from one thread reach the clients in the order they were posted.
            mainHandler.post(() -> dispatch(clientClass, methodName, values));
        }
    }

    private static void dispatch(Class<?> clientClass, String methodName, Object[] args) {
        for (Object client : clients) {
            // A client may have several methods of that name; each one that passes the checks is
            // invoked, e.g. overloads taking String and Object both run for a String argument.
            for (Method method : eventMethods(client.getClass())) {
                // getAnnotation cannot return null here because eventMethods keeps only annotated
                // methods. The annotated class must be exactly clientClass; a super- or
                // sub-interface does not match.
                if (method.getName().equals(methodName)
                        && method.getAnnotation(CoreEvent.class).coreClientClass() == clientClass
                        && accepts(method.getParameterTypes(), args)) {
                    try {
                        // An exception thrown by a client stops dispatch to the remaining clients
                        // and propagates to the notifyClients caller or to the main looper.
                        method.invoke(client, args);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper so the client's own exception surfaces;
                        // checked causes are wrapped in RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                        if (cause instanceof Error) throw (Error) cause;
                        throw new RuntimeException(cause);
                    }
                }
            }
        }
    }

    private static List<Method> eventMethods(Class<?> type) {
        List<Method> found = eventMethods.get(type);
        if (found == null) {
            found = new ArrayList<>();
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(CoreEvent.class)) found.add(method);
            }
            eventMethods.put(type, found);
        }
        return found;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // The argument count must match exactly; a varargs method counts its array as a single
        // parameter.
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            // A null argument fits any reference parameter but no primitive one. Non-null values
            // are checked against the boxed type without widening, e.g. a Long fits a long
            // parameter but an Integer does not.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        // char is the only primitive left here, since void never appears as a parameter type.
        return Character.class;
    }
}
