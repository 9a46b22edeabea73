package com.pelridor.erban.libcommon.net.http;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;

/**
 * The HTTP cache (10 MB in the app's cache folder) and a network interceptor that lets responses
 * be cached for 60 s.
 */
public class NetworkHelper {
    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public Cache getCache() {
        return new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024);
    }

    public Interceptor getInterceptor() {
        return chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if (response.header("Cache-Control") != null) return response;
            return response.newBuilder()
                    .header("Cache-Control", new CacheControl.Builder().maxAge(60, java.util.concurrent.TimeUnit.SECONDS).build().toString())
                    .build();
        };
    }
}
