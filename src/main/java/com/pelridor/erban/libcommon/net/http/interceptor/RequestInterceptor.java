/*
 * OkHttp interceptor that passes each request through an optional RequestListener and proceeds
 * with whatever request it returns.
 */
package com.pelridor.erban.libcommon.net.http.interceptor;

import com.pelridor.erban.libcommon.net.http.callback.RequestListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets the RequestListener, when there is one, replace each request.
 */
public class RequestInterceptor implements Interceptor {
    private final RequestListener listener;

    public RequestInterceptor(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With no listener the request goes on unchanged; otherwise the listener's return value is
        // sent as it stands.
        return chain.proceed(listener == null ? request : listener.onRequest(request));
    }
}
