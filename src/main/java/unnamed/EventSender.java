package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pipi.wallpaper.networkv2.NetConfigHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends the ad layer's statistics events: each event's JSON is posted to its path on the server in the
 * background. Nothing waits for the answer; a failure is only logged.
 */
public class EventSender {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final EventSender instance = new EventSender();

    private EventSender() {
    }

    public static EventSender getInstance() {
        return instance;
    }

    public void send(Context context, String path, JSONObject event) {
        Request request = new Request.Builder()
                .url(NetConfigHelper.urlOf(path == null ? "" : path))
                .post(RequestBody.create(String.valueOf(event), JSON))
                .build();
        NetConfigHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.logError(null, path + " " + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                response.close();
            }
        });
    }
}
