package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The date of the app's first run, kept in its preferences (reports tell whether an event falls on it). */
public class SessionHelper {
    private static final String KEY = SessionHelper.class.getSimpleName();

    public String getSessionDate() {
        SharedPreferences prefs =
                AppSdk.getAppContext().getSharedPreferences(SessionHelper.class.getName(), Context.MODE_PRIVATE);
        String date = prefs.getString(KEY, null);
        if (date == null) {
            date = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(System.currentTimeMillis());
            prefs.edit().putString(KEY, date).apply();
        }
        return date;
    }
}
