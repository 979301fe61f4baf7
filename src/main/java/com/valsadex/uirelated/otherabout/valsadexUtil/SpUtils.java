/*
 * Wraps one private preferences file, "valsadex_config". Reads return the given default when a key
 * is absent, and writes are applied asynchronously.
 */
package com.valsadex.uirelated.otherabout.valsadexUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's preferences file.
 */
public class SpUtils {
    private static final String SP_NAME = "valsadex_config";
    private final SharedPreferences sp;

    public SpUtils(Context context) {
        // The application context is used so that an instance kept by a caller does not hold an
        // activity alive.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
