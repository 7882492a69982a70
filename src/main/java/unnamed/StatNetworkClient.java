package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The statistics uploader's connection: a named event goes out through EventSender; an upload of
 * collected events is posted to the server and its JSON answer (or the error) comes back on the main thread.
 */
public class StatNetworkClient {

    private final Context context;

    public StatNetworkClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void send(String name, JSONObject json) {
        EventSender.getInstance().send(context, name, json);
    }

    public void request(JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        StatusClient.post("uploadEvent", body, listener, errorListener);
    }
}
