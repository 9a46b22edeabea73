/*
 * OkHttp interceptor that merges the default parameters from CommonParamUtil into each request's
 * query before passing the request on.
 */
package com.pelridor.erban.libcommon.net.http.interceptor;

import com.pelridor.xchat_framework.http_image.util.CommonParamUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the default parameters to every request's query, unless the request sets them itself.
 */
public class DefaultInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : CommonParamUtil.getDefaultParam().entrySet()) {
            // A key already in the query keeps its value; only absent keys are added, so a request
            // can override any default.
            if (url.queryParameter(entry.getKey()) == null) builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(chain.request().newBuilder().url(builder.build()).build());
    }
}
