/*
 * Wraps an org.json JSONObject built from a JSON string or a map, and offers lenient typed reads
 * that return fallback values instead of throwing. parseOrThrow turns a parse failure into an
 * unchecked exception that carries the payload. toBundle flattens the top-level entries into
 * string extras, and toString serializes the wrapped object back to JSON text.
 */
package app.unity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
    public JSONObject json;

    /**
     * A null or empty string yields an empty object rather than a parse error; any other invalid
     * text throws JSONException.
     */
    public JsonParams(String jsonString) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) {
            json = new JSONObject();
        } else {
            json = new JSONObject(jsonString);
        }
    }

    public JsonParams(@NonNull Map<String, Object> map) {
        json = new JSONObject(map);
    }

    public static JsonParams parseOrThrow(String payload, String message) {
        try {
            return new JsonParams(payload);
        } catch (JSONException e) {
            throw new RuntimeException(message + ": " + payload);
        }
    }

    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            toString();
            return false;
        }
    }

    /**
     * Returns -1 when the key is missing or not convertible, which can't be told apart from a
     * stored -1; check hasValue when that matters.
     */
    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            toString();
            return -1;
        }
    }

    @NonNull
    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            toString();
            return "";
        }
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();

        // Only top-level keys are copied, each as a string, because Android's getString coerces
        // numbers, booleans and nested values to their text form, so value types are lost in the
        // Bundle.
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                String string = json.getString(key);
                if (string != null) {
                    bundle.putString(key, string);
                }
            } catch (JSONException ignored) { }
        }

        return bundle;
    }

    public boolean hasValue(String key) {
        // True only when the key exists and its value is not JSON null, so {"a":null} gives false
        // for "a".
        return json.has(key) && !json.isNull(key);
    }

    @NonNull
    @Override
    public String toString() {
        return json.toString();
    }
}
