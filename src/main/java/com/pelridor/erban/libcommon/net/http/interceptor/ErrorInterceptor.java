/*
 * OkHttp interceptor that reports failures to an optional ErrorListener without changing the
 * outcome: the response or exception passes through as is.
 */
package com.pelridor.erban.libcommon.net.http.interceptor;

import com.pelridor.erban.libcommon.net.http.callback.ErrorListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Reports unsuccessful responses and failed calls to the ErrorListener, when there is one.
 */
public class ErrorInterceptor implements Interceptor {
    private final ErrorListener listener;

    public ErrorInterceptor(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Response response = chain.proceed(chain.request());
            // A non-2xx response is still returned to the caller after the report.
            if (!response.isSuccessful() && listener != null) listener.onError(response.code(), response.message());
            return response;
        } catch (IOException e) {
            if (listener != null) listener.onError(-1, e.getMessage());
            // Rethrown so the call still fails after the -1 report.
            throw e;
        }
    }
}
