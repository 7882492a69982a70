package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pipi.wallpaper.networkv2.NetConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Posts ReportClient's direct reports (requests and events) to the report server; answers on the main thread. */
public class EventDispatcher {
    private static final MediaType JSON = MediaType.parse(StringDecoder.decode(""));
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void sendRequest(JSONObject data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(StringDecoder.decode(""), data, listener, errorListener);
    }

    public void sendEvent(JSONObject data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(StringDecoder.decode(""), data, listener, errorListener);
    }

    private void post(String path, JSONObject data, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        Request request = new Request.Builder()
                .url(NetConfigHelper.urlOf(path))
                .post(RequestBody.create(data.toString(), JSON))
                .build();
        NetConfigHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (errorListener != null) {
                    mainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(e)));
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                String text = response.body() == null ? null : response.body().string();
                int code = response.code();
                response.close();
                JSONObject answer = null;
                try {
                    answer = text == null ? null : new JSONObject(text);
                } catch (JSONException ignored) {
                }
                final JSONObject result = answer;
                if (code >= 200 && code < 300 && result != null) {
                    if (listener != null) {
                        mainHandler.post(() -> listener.onResponse(result));
                    }
                } else if (errorListener != null) {
                    mainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(String.valueOf(code))));
                }
            }
        });
    }
}
