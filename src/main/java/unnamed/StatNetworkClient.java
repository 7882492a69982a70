package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pipi.wallpaper.networkv2.NetConfigHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics uploader's connection: a named event goes out through EventSender; an upload of
 * collected events is posted to the server and its JSON answer (or the error) comes back on the main thread.
 */
public class StatNetworkClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StatNetworkClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void send(String name, JSONObject json) {
        EventSender.getInstance().send(context, name, json);
    }

    public void request(JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        Request request = new Request.Builder()
                .url(NetConfigHelper.urlOf("uploadEvent"))
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        NetConfigHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(e)));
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
                    mainHandler.post(() -> listener.onResponse(result));
                } else {
                    mainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(String.valueOf(code))));
                }
            }
        });
    }
}
