/*
 * Builds one OkHttp client and one Retrofit instance on top of it, using Gson for conversion and
 * RxJava2 call adapters, from settings gathered by the nested Builder. Callers set values on
 * Builder, call create, then read the result through getInstance and getRetrofit. The constructor
 * adds NetworkHelper's cache and network interceptor, the request, error and default interceptors,
 * optional body logging, optional SSL settings and a proxy bypass to the client before Retrofit is
 * built.
 */
package com.pelridor.erban.libcommon.net.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelridor.erban.libcommon.net.http.callback.ErrorListener;
import com.pelridor.erban.libcommon.net.http.callback.RequestListener;
import com.pelridor.erban.libcommon.net.http.config.HttpConfig;
import com.pelridor.erban.libcommon.net.http.interceptor.DefaultInterceptor;
import com.pelridor.erban.libcommon.net.http.interceptor.ErrorInterceptor;
import com.pelridor.erban.libcommon.net.http.interceptor.RequestInterceptor;
import com.pelridor.erban.libcommon.net.http.ssl.SslHelper;
import com.pelridor.erban.libcommon.util.ProxyUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.io.InputStream;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;
import okhttp3.Cache;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    private Retrofit retrofit;
    private NetworkHelper helper;
    private OkHttpClient client;
    private OkHttpClient.Builder clientBuilder;

    /**
     * Package-private, so outside code gets an instance through Builder.create. A null sslParams
     * or hostnameVerifier leaves OkHttp's own settings in place.
     */
    RetrofitClient(Context context, String baseUrl, Cache cache, int connectTimeout, int readTimeout,
                         int writeTimeout, RequestListener requestListener,
                         ErrorListener errorListener, SslHelper.SslParams sslParams,
                         HostnameVerifier hostnameVerifier) {

        helper = new NetworkHelper(context);
        clientBuilder = new OkHttpClient.Builder();
        // Added first, so in debuggable builds it sees each request before the interceptors below,
        // and each response after them.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(interceptor);
        }

        // Timeouts are in seconds, and a value of 0 or less uses 15 for connect and read and 10
        // for write: connectTimeout 0 gives 15 s, and 30 gives 30 s. The helper's interceptor is a
        // network interceptor, so OkHttp runs it only for calls that reach the network, not for
        // responses served from cache. A null cache falls back to the helper's cache.
        clientBuilder
                .connectTimeout(connectTimeout > 0 ? connectTimeout : 15, TimeUnit.SECONDS)
                .readTimeout(readTimeout > 0 ? readTimeout : 15, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout > 0 ? writeTimeout : 10, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor(requestListener))
                .addInterceptor(new ErrorInterceptor(errorListener))
                .addInterceptor(new DefaultInterceptor())
                .addNetworkInterceptor(helper.getInterceptor())
                .cache(cache == null ? helper.getCache() : cache);

        // This applies only in non-debuggable builds when ProxyUtils reports a proxy; requests
        // then connect directly instead of through that proxy.
        if (!BasicConfig.INSTANCE.isDebuggable() && ProxyUtils.isProxyEnabled()) {
            clientBuilder.proxy(Proxy.NO_PROXY);
            Log.i("代理测试logX", "禁止使用代理");
        }

        if (sslParams != null) {
            clientBuilder.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);
        }

        if (hostnameVerifier != null) {
            clientBuilder.hostnameVerifier(hostnameVerifier);
        }

        client = clientBuilder.build();
        // Dates are read and written as "yyyy-MM-dd HH:mm:ss". serializeNulls keeps null fields as
        // JSON null in request bodies instead of dropping them.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();
        // Retrofit rejects a null base URL, or one whose path does not end with "/", so a bad
        // setBaseUrl value fails here inside create.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


    public static final class Builder {

        private Context context;
        private String baseUrl;
        private Cache cache;
        private ErrorListener errorListener;
        private RequestListener requestListener;
        private SslHelper.SslParams sslParams;
        private HostnameVerifier hostnameVerifier;

        /**
         * No setter here assigns these, cache or requestListener, so create passes 0 timeouts
         * (giving 15, 15 and 10 seconds), a null cache and a null request listener.
         */
        private int connectTimeout, readTimeout, writeTimeout;
        private RetrofitClient instance;

        /**
         * 设置是否为调试模式。
         *
         * @return Builder
         */
        public Builder setDebugMode(boolean isDebug) {
            HttpConfig.debug = isDebug;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 服务器基地址
         *
         * @param baseUrl 必须以 / 结束
         * @return Builder
         */
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * 设置证书
         *
         * @param certificates 证书文件的输入流
         * @return Builder
         */
        public Builder setCertificates(InputStream... certificates) {
            // SslHelper is called right away with the given streams, and the resulting params are
            // kept until create.
            this.sslParams = SslHelper.createSslParams(null, null, certificates);
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        
        /**
         * Each call builds a new client from the current fields and replaces the one getInstance
         * returns; nothing is returned here.
         */
        public void create() {
            this.instance = new RetrofitClient(context, baseUrl, cache, connectTimeout,
                    readTimeout, writeTimeout, requestListener, errorListener,
                    sslParams, hostnameVerifier);
        }

        /**
         * Returns null until create has run.
         */
        public RetrofitClient getInstance() {
            return instance;
        }
    }

}
