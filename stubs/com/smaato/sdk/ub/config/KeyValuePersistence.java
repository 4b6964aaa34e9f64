// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.config;

import android.content.SharedPreferences;

/** Values kept by key in shared preferences. */
public class KeyValuePersistence {
    private final SharedPreferences preferences;

    public KeyValuePersistence(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {
        return preferences.contains(key) ? Double.longBitsToDouble(preferences.getLong(key, 0L)) : defaultValue;
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public static final class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putDouble(String key, double value) {
            editor.putLong(key, Double.doubleToRawLongBits(value));
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
