package com.pelridor.erban.libcommon.net.http.callback;

/**
 * Told about every failed request: the HTTP code, or -1 when no response came.
 */
public interface ErrorListener {
    void onError(int code, String message);
}
