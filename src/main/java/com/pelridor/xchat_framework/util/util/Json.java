/*
 * Wraps an org.json JSONObject. put turns JSONObject's checked exceptions into unchecked ones,
 * getInt never throws, and getString still throws JSONException.
 */
package com.pelridor.xchat_framework.util.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object: built with put, read with getInt, written out by toString.
 */
public class Json {
    private final JSONObject object;

    public Json() {
        object = new JSONObject();
    }

    public Json(String text) throws JSONException {
        object = new JSONObject(text);
    }

    /**
     * Returns this for chaining; a nested Json is unwrapped to its JSONObject so it is stored as a
     * JSON object.
     */
    public Json put(String key, Object value) {
        try {
            object.put(key, value instanceof Json ? ((Json) value).object : value);
        } catch (JSONException e) {
            // JSONObject rejects non-finite numbers; such a failure surfaces here as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public int getInt(String key) {
        // optInt gives 0 for a missing key or a value that is not a number.
        return object.optInt(key);
    }

    /**
     * Unlike getInt, a missing key throws JSONException.
     */
    public String getString(String key) throws JSONException {
        return object.getString(key);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
