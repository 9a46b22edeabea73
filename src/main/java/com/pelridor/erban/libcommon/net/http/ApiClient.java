/*
 * Sends form-parameter requests through one shared OkHttp client and hands the parsed reply to a
 * Callback on the main thread. get puts the parameters in the query and post puts them in a form
 * body. Both go through send, which enqueues the call and turns any non-2xx status, I/O failure or
 * parse error into onError. Otherwise it parses the body with parse, using the type that
 * Callback.responseType reads from the callback's generic superclass. Parsing runs on OkHttp's
 * worker thread; only delivery goes through mainHandler.
 */
package com.pelridor.erban.libcommon.net.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelridor.xchat_framework.util.util.Json;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends GET and POST requests with form parameters. The reply body is parsed into the callback's
 * type argument (Gson, or Json / String when the callback asks for those), and the callback runs
 * on the main thread.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper, so every callback method runs on the UI thread whatever thread
     * OkHttp used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public <T> void get(String url, Map<String, String> params, Callback<T> callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are skipped rather than sent as empty, and a null map
                // sends the URL as given.
                if (entry.getValue() != null) builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).build(), callback);
    }

    public <T> void post(String url, Map<String, String> params, Callback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) body.add(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private <T> void send(Request request, Callback<T> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Without a callback the response is closed at once so its connection is released.
                if (callback == null) {
                    response.close();
                    return;
                }
                try (ResponseBody body = response.body()) {
                    // A non-2xx status becomes an IOException such as "HTTP 500", which the catch
                    // below delivers as onError.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    T result = parse(body.string(), callback.responseType());
                    mainHandler.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String text, Type type) throws Exception {
        if (type == Json.class) return (T) new Json(text);
        if (type == String.class) return (T) text;
        return gson.fromJson(text, type);
    }

    public abstract static class Callback<T> {

        public abstract void onResponse(T response);

        public abstract void onError(Exception e);

        /** The type argument given to Callback by this callback's class or its superclasses. */
        Type responseType() {
            // Walks from the concrete class up to Callback, recording each level's type-variable
            // bindings so a variable used higher up can be resolved. E.g. new MyCb<String>(){}
            // where MyCb<R> extends Callback<List<R>>: the first step binds R to String, the next
            // binds T to List<String>.
            Map<TypeVariable<?>, Type> bindings = new HashMap<>();
            Type type = getClass();
            while (type != null) {
                Class<?> raw = (Class<?>) (type instanceof ParameterizedType
                        ? ((ParameterizedType) type).getRawType() : type);
                if (type instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                    TypeVariable<?>[] vars = raw.getTypeParameters();
                    for (int i = 0; i < vars.length; i++) bindings.put(vars[i], bind(args[i], bindings));
                }
                if (raw == Callback.class) break;
                type = raw.getGenericSuperclass();
            }
            Type bound = bindings.get(Callback.class.getTypeParameters()[0]);
            // A missing T, or one still a type variable, falls back to Object, so Gson builds
            // generic maps and lists.
            return bound == null || bound instanceof TypeVariable ? Object.class : bound;
        }

        private static Type bind(Type type, Map<TypeVariable<?>, Type> bindings) {
            if (type instanceof TypeVariable && bindings.containsKey(type)) return bindings.get(type);
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments().clone();
                for (int i = 0; i < args.length; i++) args[i] = bind(args[i], bindings);
                return TypeToken.getParameterized(((ParameterizedType) type).getRawType(), args).getType();
            }
            return type;
        }
    }
}
