package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** One JSON object kept in the app's preferences (ReportClient's extra params of every report). */
public class JsonStorage {
    private static final String KEY = JsonStorage.class.getSimpleName();

    private final SharedPreferences prefs =
            AppSdk.getAppContext().getSharedPreferences(JsonStorage.class.getName(), Context.MODE_PRIVATE);

    /** The stored object, or an empty one. */
    public JSONObject read() {
        String text = prefs.getString(KEY, null);
        if (text != null) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    public void write(JSONObject data) {
        prefs.edit().putString(KEY, data.toString()).apply();
    }
}
