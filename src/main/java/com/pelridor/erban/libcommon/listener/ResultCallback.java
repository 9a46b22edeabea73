/*
 * Reports an outcome: onSuccess with the value, or onFail with code and message.
 */
package com.pelridor.erban.libcommon.listener;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
