/*
 * Each saveRecord reads the comma-joined list from preferences, moves or adds the uid at the front
 * and writes it back asynchronously with apply.
 */
package com.talvevex.yzz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the uids called, most recent first, each once, in shared preferences.
 */
public class CallRecordUtils {
    private static final String PREFS = "call_records";
    private static final String KEY = "uids";

    public static void saveRecord(long uid) {
        SharedPreferences prefs = BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY, "");
        // The empty check avoids a blank entry, since splitting an empty string gives one empty
        // element. Example: with "5,7" stored, saving 7 removes it and puts it first, giving
        // "7,5".
        List<String> uids = new ArrayList<>(saved.isEmpty() ? new ArrayList<>() : Arrays.asList(saved.split(",")));
        uids.remove(String.valueOf(uid));
        uids.add(0, String.valueOf(uid));
        prefs.edit().putString(KEY, android.text.TextUtils.join(",", uids)).apply();
    }
}
