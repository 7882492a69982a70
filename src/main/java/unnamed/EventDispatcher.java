/*
 * Posts the given JSON to a decoded path through StatusClient.post, and the caller's listeners
 * receive the answer. One shared instance serves every caller.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts ReportClient's direct reports (requests and events) to the report server; answers on the main thread. */
public class EventDispatcher {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void sendRequest(JSONObject data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        StatusClient.post(StringDecoder.decode(""), data, listener, errorListener);
    }

    public void sendEvent(JSONObject data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        StatusClient.post(StringDecoder.decode(""), data, listener, errorListener);
    }
}
