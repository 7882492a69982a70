package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one ad event (its type, the app ids, the package, the strategy and the caller's own
 * parameters) to the server and hands the JSON answer, or the error, back on the main thread.
 */
public class EventStore {

    private final Context context;

    public EventStore(Context context) {
        this.context = context;
    }

    public void upload(int type, String appIdListJson, String packageName, String strategy, String customParams,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("appIdList", appIdListJson);
            body.put("packageName", packageName);
            body.put("strategy", strategy);
            body.put("customParams", customParams);
        } catch (JSONException e) {
            errorListener.onErrorResponse(new VolleyError(e));
            return;
        }
        StatusClient.post("upload", body, listener, errorListener);
    }
}
