/*
 * Sends the device's session calls as JSON POSTs through NetConfigHelper's OkHttp client. fetch
 * waits for the session answer, while sendStatus and sendRequestResult pass no listeners and
 * ignore the outcome. Each body starts from deviceBody, and fields are added through put. post is
 * static and package-visible, and StatNetworkClient also sends through it. Replies and errors
 * reach the listeners through one Handler on the main looper.
 */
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
 * The session requests of the device to the server: the session answer, the device's status and the results
 * of its requests. Answers (JSON) and errors come back on the main thread.
 */
public class StatusClient {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * One Handler on the main looper, created when the class loads and shared by every call, moves
     * results off OkHttp's threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;

    public StatusClient(Context context) {
        // Keeping only the application context means a client held for a long time does not hold
        // an activity.
        this.context = context.getApplicationContext();
    }

    public void fetch(Response.Listener listener, Response.ErrorListener errorListener) {
        post("fetchSession", deviceBody(context), listener, errorListener);
    }

    public void sendStatus(int status) {
        JSONObject body = deviceBody(context);
        put(body, "status", status);
        // With null listeners the reply and any failure are dropped.
        post("sendStatus", body, null, null);
    }

    public void sendRequestResult(int type, String result) {
        JSONObject body = deviceBody(context);
        put(body, "type", type);
        put(body, "result", result);
        post("sendRequestResult", body, null, null);
    }

    /** The device's id and channel, which every session request carries. */
    static JSONObject deviceBody(Context context) {
        JSONObject body = new JSONObject();
        put(body, "deviceId", AppSdk.getDeviceId(context));
        put(body, "channel", AppSdk.getChannel());
        return body;
    }

    static void put(JSONObject body, String name, Object value) {
        // A JSONException, for example a NaN or infinite number, drops only that field; the
        // request is still sent.
        try {
            body.put(name, value);
        } catch (JSONException ignored) {
        }
    }

    /** Posts {@code body} to the server path; a 2xx JSON answer goes to {@code listener}, anything else to {@code errorListener}. */
    static void post(String path, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        Request request = new Request.Builder()
                .url(NetConfigHelper.urlOf(path))
                .post(RequestBody.create(body.toString(), JSON_TYPE))
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below post to
        // mainHandler before reaching a listener.
        NetConfigHelper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (errorListener != null) {
                    // An I/O failure reaches only errorListener, wrapped in a VolleyError that
                    // carries the exception.
                    mainHandler.post(() -> errorListener.onErrorResponse(new VolleyError(e)));
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                // The body is read in full before close, since it cannot be read after the
                // response is closed.
                String text = response.body() == null ? null : response.body().string();
                int code = response.code();
                response.close();
                JSONObject answer = null;
                try {
                    // A body that is not a JSON object leaves answer null, which the check below
                    // treats as an error.
                    answer = text == null ? null : new JSONObject(text);
                } catch (JSONException ignored) {
                }
                final JSONObject result = answer;
                // Success needs both a 2xx code and a JSON object body. A 200 carrying plain text
                // or an array goes to errorListener as "200", and a 404 goes there as "404".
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
