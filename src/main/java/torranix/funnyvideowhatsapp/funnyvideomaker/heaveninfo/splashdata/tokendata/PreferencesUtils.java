/*
 * Wrapper over one private preferences file named app_prefs. The private constructor and
 * getInstance give a new wrapper on each call, and values are read and written as strings by key.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's SharedPreferences.
 */
public class PreferencesUtils {
    private final SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Each call wraps the preferences of the given context's application, so no activity is kept.
     */
    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context.getApplicationContext());
    }

    /**
     * The stored value, or "" when none is stored.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after it returns the new value.
        preferences.edit().putString(key, value).apply();
    }
}
