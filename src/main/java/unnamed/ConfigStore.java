/*
 * Wraps a private SharedPreferences file with typed reads and writes. The no-argument constructor
 * opens the default-named file through AppSdk's context; the other opens any named file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** A named store of small settings (the app's shared preferences of that name). */
public class ConfigStore {
    private static final String DEFAULT_NAME = StringDecoder.decode("");

    private final SharedPreferences prefs;

    public ConfigStore() {
        this(AppSdk.getAppContext(), DEFAULT_NAME);
    }

    public ConfigStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory value at once and writes the file in the background.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return prefs.getString(key, "");
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0; use contains to tell it apart from a stored 0.
        return prefs.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
