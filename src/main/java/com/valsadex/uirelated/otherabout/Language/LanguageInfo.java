/*
 * Keeps the user's language choice in a private SharedPreferences file, reached through a lazily
 * created singleton. Reads answer the empty string when nothing was saved.
 */
package com.valsadex.uirelated.otherabout.Language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The language the user chose: "" (never chosen), "auto", or a language code ("en", "zh").
 */
public class LanguageInfo {
    private static final String SP_NAME = "language_record";
    private static final String KEY_LANGUAGE = "language";
    private static LanguageInfo mLanguageInfo;
    /**
     * Kept apart from the stored value and not loaded from preferences, so it is false at each
     * process start until something sets it.
     */
    public static boolean isAUTO = false;

    private LanguageInfo() {}

    public static synchronized LanguageInfo getInstance() {
        if (mLanguageInfo == null) {
            mLanguageInfo = new LanguageInfo();
        }
        return mLanguageInfo;
    }

    public String getSetLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "");
    }

    public void setSetLanguage(Context context, String language) {
        // apply writes to disk asynchronously; the in-memory value is visible to getSetLanguage
        // right away.
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    private SharedPreferences prefs(Context context) {
        // Uses the application context, so the helper keeps no activity and every caller reaches
        // the same preferences file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
