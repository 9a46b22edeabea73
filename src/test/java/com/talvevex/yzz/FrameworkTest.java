/*
 * Robolectric tests for three framework pieces, run against the local test `server` and the
 * `waitFor` helper inherited from AppTest. The first test builds clients through
 * RetrofitClient.Builder and reads the settings back from the OkHttpClient behind Retrofit:
 * timeouts, interceptor order, cache, verifier and certificate chain cleaner. It also makes live
 * calls and checks that bad base URLs are refused. The second registers a Listener with
 * CoreManager and traces which notifications reach which annotated methods. The third sends six
 * asynchronous ApiClient requests, waits for all of them, then checks what each typed callback
 * received.
 */
package com.talvevex.yzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;

import com.pelridor.erban.libcommon.net.http.ApiClient;
import com.pelridor.erban.libcommon.net.http.RetrofitClient;
import com.pelridor.erban.libcommon.net.http.interceptor.DefaultInterceptor;
import com.pelridor.erban.libcommon.net.http.interceptor.ErrorInterceptor;
import com.pelridor.erban.libcommon.net.http.interceptor.RequestInterceptor;
import com.pelridor.erban.libcommon.net.http.ssl.SslHelper;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.Json;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

/** Issue 3: RetrofitClient's builder rules, CoreManager's dispatch, ApiClient's parse and error path. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends AppTest {

    /**
     * Every client built here reports failures into the caller's list as the error code alone, so
     * one list can collect errors across several builders.
     */
    private static RetrofitClient.Builder builder(String baseUrl, List<String> errors) {
        return new RetrofitClient.Builder().setContext(RuntimeEnvironment.getApplication()).setBaseUrl(baseUrl)
                .setErrorListener((code, message) -> errors.add(String.valueOf(code)));
    }

    @Test
    public void retrofitClientBuildsItsClientByTheRules() throws Exception {
        List<String> errors = new ArrayList<>();
        RetrofitClient.Builder plain = builder(server.baseUrl() + "/", errors);
        plain.create();
        // The instance is read only after create(), which builds it.
        Retrofit retrofit = plain.getInstance().getRetrofit();
        // Retrofit's call factory is the OkHttpClient the builder configured, so its settings can
        // be read directly.
        OkHttpClient client = (OkHttpClient) retrofit.callFactory();
        // In milliseconds: connect and read 15 s, write 10 s.
        assertEquals(Arrays.asList(15_000, 15_000, 10_000),
                Arrays.asList(client.connectTimeoutMillis(), client.readTimeoutMillis(), client.writeTimeoutMillis()));
        List<Class<?>> interceptors = new ArrayList<>();
        for (Interceptor i : client.interceptors()) interceptors.add(i.getClass());
        // Application interceptors run in list order, so this pins RequestInterceptor first, then
        // ErrorInterceptor, then DefaultInterceptor.
        assertEquals(Arrays.asList(RequestInterceptor.class, ErrorInterceptor.class, DefaultInterceptor.class), interceptors);
        assertEquals(1, client.networkInterceptors().size());
        Context context = RuntimeEnvironment.getApplication();
        // The response cache is expected in an "http" folder under the app's cache directory.
        assertEquals(new File(context.getCacheDir(), "http"), client.cache().directory());
        assertEquals(server.baseUrl() + "/", retrofit.baseUrl().toString());

        // A real round trip to the test server; the body must hold the nickname of uid 1001. The
        // try block closes the response.
        try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "/user/get?uid=1001").build()).execute()) {
            assertTrue(response.body().string().contains("小明"));
        }
        // The request URL carries only uid, so an "os" of "android" reaching the server shows a
        // parameter added on the client's way out.
        assertEquals("android", server.backend().lastParams("user/get").get("os"));
        try {
            // Nothing listens on loopback port 1, so the call fails. The IOException still reaches
            // the caller, and the listener must have recorded exactly one "-1", meaning the
            // earlier successful call reported nothing.
            client.newCall(new Request.Builder().url("http://127.0.0.1:1/").build()).execute();
            fail("a closed port answered");
        } catch (java.io.IOException expected) {
            assertEquals(Collections.singletonList("-1"), errors);
        }

        // a self-signed test certificate (DER)
        byte[] certificate = java.util.Base64.getDecoder().decode(
                "MIIBfTCCASOgAwIBAgIUDgSHX/tcLbRrEdFQuRf3oUEgTokwCgYIKoZIzj0EAwIwEzERMA8GA1UEAwwIeXp6LXRlc3QwIBcNMjYx"
                + "MjE3MDEwMjE3WhgPMjEyNjExMjMwMTAyMTdaMBMxETAPBgNVBAMMCHl6ei10ZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEeq8yEbha"
                + "gT4aPsCebbRKFIwEy5x4buFo5YS8Ntx1CjEmSgVtWgnKYiXXdOWbFizCQovufErD7tq9Eb/WCA3pHqNTMFEwHQYDVR0OBBYEFJKOkmLBd0q2"
                + "D3HKx54q+1q43fdhMB8GA1UdIwQYMBaAFJKOkmLBd0q2D3HKx54q+1q43fdhMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIg"
                + "WeiO3PNpjtuXWw6b1E6o7P2lYzZ2EI1u0/YBpyN9TZsCIQCC2rdidxz273LKTDqhXHT/zjIAwwtVPz6aAAqs3betIA==");
        // This verifier accepts any host; assertSame below checks that the builder installs this
        // very object.
        HostnameVerifier verifier = (host, session) -> true;
        RetrofitClient.Builder secured = builder(server.baseUrl() + "/", errors)
                .setCertificates(new ByteArrayInputStream(certificate)).setHostnameVerifier(verifier);
        secured.create();
        OkHttpClient securedClient = (OkHttpClient) secured.getInstance().getRetrofit().callFactory();
        assertSame(verifier, securedClient.hostnameVerifier());
        // Without setHostnameVerifier, the plain client keeps OkHttp's default verifier.
        assertSame(OkHostnameVerifier.INSTANCE, client.hostnameVerifier());
        // The expected cleaner is built from the same certificate through SslHelper. The client's
        // cleaner is read through reflection from its private field. Equality for the secured
        // client and inequality for the plain one show that the certificate reached only the
        // client it was given to.
        CertificateChainCleaner given = CertificateChainCleaner.get(
                SslHelper.createSslParams(null, null, new ByteArrayInputStream(certificate)).trustManager);
        Field cleaner = OkHttpClient.class.getDeclaredField("certificateChainCleaner");
        cleaner.setAccessible(true);
        assertEquals(given, cleaner.get(securedClient));
        assertNotEquals(given, cleaner.get(client));

        // Retrofit requires a base URL ending in "/", so "/api" is rejected with
        // IllegalArgumentException, while null fails with NullPointerException.
        for (String bad : new String[]{server.baseUrl() + "/api", null}) {
            try {
                builder(bad, errors).create();
                fail("Retrofit took the base URL " + bad);
            } catch (IllegalArgumentException | NullPointerException expected) {
                // Retrofit checks the base URL while the client is built
            }
        }
    }

    /**
     * Home and Room have no methods; they serve only as the coreClientClass keys that
     * notifications are matched against.
     */
    interface Home {
    }

    interface Room {
    }

    /**
     * Records each delivered call as a string, so a test can compare the exact sequence of
     * deliveries.
     */
    public static class Listener {
        final List<String> calls = new ArrayList<>();

        @CoreEvent(coreClientClass = Home.class)
        public void onOpen(String name) {
            // A delivery off the main looper gets a visible " off main" suffix.
            calls.add("home " + name + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }

        @CoreEvent(coreClientClass = Home.class)
        public void onOpen(String name, int count) {
            calls.add("home " + name + " " + count);
        }

        @CoreEvent(coreClientClass = Room.class)
        public void onClose(Long id) {
            calls.add("room " + id);
        }

        public void onPlain(String name) {
            calls.add("plain " + name);
        }
    }

    @Test
    public void coreManagerDispatchesByClientClassAndName() {
        Listener listener = new Listener();
        CoreManager.addClient(listener);
        // The listener is added twice, yet "home a" is expected only once, so a duplicate
        // registration must not double delivery.
        CoreManager.addClient(listener);
        CoreManager.notifyClients(Home.class, "onOpen", "a");
        CoreManager.notifyClients(Home.class, "onOpen", "b", 2);
        // Trace: "c" is dropped because no Room method is named onOpen. The int 3 matches neither
        // onOpen overload, and Home has no onClose. Of the calls through 162, only a, b 2, 5 and
        // null are delivered.
        CoreManager.notifyClients(Room.class, "onOpen", "c");
        CoreManager.notifyClients(Home.class, "onOpen", 3);
        CoreManager.notifyClients(Home.class, "onClose", 4L);
        CoreManager.notifyClients(Room.class, "onClose", 5L);
        // The cast passes null as one argument rather than as a null varargs array; it still
        // matches the Long parameter and is recorded as "room null".
        CoreManager.notifyClients(Room.class, "onClose", (Object) null);
        CoreManager.notifyClients(Home.class, "onPlain", "d");
        // An anonymous BaseCore subclass reaches the same listener through its own notifyClients,
        // giving "home e".
        new BaseCore() {
        }.notifyClients(Home.class, "onOpen", "e");
        assertEquals(Arrays.asList("home a", "home b 2", "room 5", "room null", "home e"), listener.calls);

        listener.calls.clear();
        // The notification comes from a worker thread, yet "home f" is expected with no " off
        // main" suffix, so delivery must be moved onto the main thread.
        Thread worker = new Thread(() -> CoreManager.notifyClients(Home.class, "onOpen", "f"));
        worker.start();
        waitFor(() -> !worker.isAlive() && !listener.calls.isEmpty());
        assertEquals(Collections.singletonList("home f"), listener.calls);

        // A single removal must stop all delivery, even after two adds, so "g" never arrives.
        CoreManager.removeClient(listener);
        CoreManager.notifyClients(Home.class, "onOpen", "g");
        assertEquals(Collections.singletonList("home f"), listener.calls);
    }

    /** Keeps what a callback got, and whether it came on the main thread. */
    abstract static class Got<T> extends ApiClient.Callback<T> {
        /**
         * The fields hold whichever of response or error arrived.
         */
        T response;
        Exception error;
        boolean onMain;

        @Override
        public void onResponse(T response) {
            this.response = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Exception e) {
            error = e;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        boolean done() {
            // A callback counts as finished once either field is set; a null response on its own
            // would leave it waiting.
            return response != null || error != null;
        }
    }

    @Test
    public void apiClientParsesIntoTheCallbacksTypeAndReportsErrors() {
        // Each Got is created with empty braces, making it an anonymous subclass, so its type
        // argument is still visible at runtime for ApiClient to parse into.
        ApiClient api = ApiClient.getInstance();
        Map<String, String> me = Collections.singletonMap("uid", "1001");
        Got<ServiceResult<UserInfo>> user = new Got<ServiceResult<UserInfo>>() {
        };
        api.get(UriProvider.getUserInfo(), me, user);
        Got<Json> json = new Got<Json>() {
        };
        api.post(UriProvider.getUserInfo(), me, json);
        Got<String> text = new Got<String>() {
        };
        // Here the type is String, so the raw JSON text is expected to come back unparsed.
        api.get(UriProvider.getUserInfo(), me, text);
        Got<ServiceResult<Object>> missing = new Got<ServiceResult<Object>>() {
        };
        // Even for an unknown path, the server's reply is expected in onResponse as a failed
        // ServiceResult with code 404, not in onError.
        api.post(server.baseUrl() + "/no/such/path", me, missing);
        Got<ServiceResult<UserInfo>> notJson = new Got<ServiceResult<UserInfo>>() {
        };
        // An image body cannot be parsed as JSON, so the parse failure must arrive in onError as a
        // JsonSyntaxException.
        api.get(server.baseUrl() + "/img/a1001.png", null, notJson);
        Got<ServiceResult<UserInfo>> down = new Got<ServiceResult<UserInfo>>() {
        };
        // Again the closed port; here the IOException is expected in onError.
        api.get("http://127.0.0.1:1/user/get", me, down);
        waitFor(() -> user.done() && json.done() && text.done() && missing.done() && notJson.done() && down.done());

        assertTrue(user.response.isSuccess());
        assertEquals("小明", user.response.getData().getNick());
        assertEquals(200, json.response.getInt("code"));
        assertTrue(text.response.startsWith("{") && text.response.contains("小明"));
        assertFalse(missing.response.isSuccess());
        assertEquals(404, missing.response.getCode());
        assertTrue(notJson.error instanceof com.google.gson.JsonSyntaxException);
        assertTrue(down.error instanceof java.io.IOException);
        // Every callback, whether it got a success or an error, must have been delivered on the
        // main thread.
        for (Got<?> got : Arrays.asList(user, json, text, missing, notJson, down)) assertTrue(got.onMain);
    }
}
