/*
 * Wraps one private SharedPreferences file, opened once in the constructor, for reading and
 * writing longs and reading booleans.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the app.
 */
public class CacheStore {

    private final SharedPreferences preferences;

    public CacheStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        // A key never written reads as 0.
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        // apply() updates the in-memory value at once and writes the file in the background.
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
