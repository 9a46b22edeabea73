package com.pelridor.erban.libcommon.net.http.callback;

import okhttp3.Request;

/**
 * Sees every request before it is sent and returns the one to send.
 */
public interface RequestListener {
    Request onRequest(Request request);
}
