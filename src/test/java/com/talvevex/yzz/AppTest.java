package com.talvevex.yzz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Base of the tests: the backend replacement runs on 127.0.0.1 (once per test class), the app points at it and is
 * signed in as seeded user 1001 (the sign-in stand-in's settings), as the README's Run command does.
 */
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // A fresh server for each test class: what one class changes on it doesn't reach the next.
        if (server != null) server.stop();
        server = new BackendServer();
        System.setProperty("yzz.api.base", server.start());
        signIn(Long.getLong("yzz.run.uid", 1001));
    }

    /**
     * The screens of a test are never destroyed, so they would stay CoreManager's clients and answer the events
     * of later tests: each test ends with none.
     */
    @After
    public void forgetClients() throws Exception {
        java.lang.reflect.Field clients = CoreManager.class.getDeclaredField("clients");
        clients.setAccessible(true);
        ((List<?>) clients.get(null)).clear();
    }

    /** Takes effect for the Application created next (each test gets a new one). */
    protected static void signIn(long uid) {
        System.setProperty("yzz.uid", String.valueOf(uid));
        System.setProperty("yzz.ticket", server.backend().ticket(uid));
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on it), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
