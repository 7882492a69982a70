package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pipi.wallpaper.networkv2.NetConfigHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends EventReporter3's events: an event's JSON goes to its name's path on the server through
 * {@link EventSender}; a click URL is requested as it is. Both run in the background; a failure is only logged.
 */
public class EventQueue {

    private final Context context;

    public EventQueue(Context context) {
        this.context = context.getApplicationContext();
    }

    public void push(String name, JSONObject data) {
        EventSender.getInstance().send(context, name, data);
    }

    public void sendUrl(String url) {
        Request request = new Request.Builder().url(url).get().build();
        NetConfigHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.logError(null, url + " " + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                response.close();
            }
        });
    }
}
