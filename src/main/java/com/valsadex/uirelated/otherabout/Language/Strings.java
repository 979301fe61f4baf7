package com.valsadex.uirelated.otherabout.Language;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valsadex.newqfingerprint.R;

import java.util.Locale;

/**
 * The app's own language system: texts are read from the resources of the chosen language,
 * independent of the phone's language.
 */
public class Strings {
    public static final String AUTO = "auto";
    public static final String ENGLISH = "en";
    public static final String CHINESE = "zh";

    private static Context mAppContext;
    private static String mLanguage;
    private static Resources mResources;

    public static synchronized void initLanguage(Context context) {
        mAppContext = context.getApplicationContext();
        applyLanguage(getLanguage());
    }

    /** The language the phone itself uses, reduced to one the app has ("zh" or "en"). */
    public static String getLanguage() {
        return CHINESE.equals(Locale.getDefault().getLanguage()) ? CHINESE : ENGLISH;
    }

    /** The language texts are answered in now. */
    public static synchronized String getCurrentLanguage() {
        return mLanguage == null ? getLanguage() : mLanguage;
    }

    /**
     * Keeps the choice ("auto" follows the phone), applies it and tells the open screens to
     * relabel.
     */
    public static void setLanguage(Context context, String language) {
        LanguageInfo.getInstance().setSetLanguage(context, language);
        LanguageInfo.isAUTO = AUTO.equals(language);
        synchronized (Strings.class) {
            if (mAppContext == null) {
                mAppContext = context.getApplicationContext();
            }
            applyLanguage(LanguageInfo.isAUTO ? getLanguage() : language);
        }
        Intent intent = new Intent("LANGUAGE_CHANGE_NOTIFY");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void applyLanguage(String language) {
        mLanguage = CHINESE.equals(language) ? CHINESE : ENGLISH;
        Configuration config = new Configuration(mAppContext.getResources().getConfiguration());
        config.setLocale(CHINESE.equals(mLanguage) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        mResources = mAppContext.createConfigurationContext(config).getResources();
    }

    public static String getString(int id, Context context) {
        Resources resources;
        synchronized (Strings.class) {
            if (mResources == null) {
                mAppContext = context.getApplicationContext();
                applyLanguage(getLanguage());
            }
            resources = mResources;
        }
        return resources.getString(id);
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_label);
    }
}
