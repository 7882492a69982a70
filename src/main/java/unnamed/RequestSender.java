package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallbacks.ErrorListener;
import unnamed.RequestCallbacks.ResponseListener;

/** Sends the in-app purchase requests: a call to a given address, and a product's payload to the buy service. */
public class RequestSender extends BaseRequest2 {

    private static final String PATH = StringDecoder.decode("");
    private static final String CALL_SEND = StringDecoder.decode("");

    public RequestSender(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return PATH;
    }

    /** Requests {@code url} as it is. */
    public void request(String url, ResponseListener<JSONObject> success, ErrorListener error) {
        requestBuilder().setUrl(url).onSuccess(success).onError(error).build().execute();
    }

    /** Sends a product's id and its payload. */
    public void send(String productId, String payload, ResponseListener<JSONObject> success, ErrorListener error) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), productId);
            body.put(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBuilder().setUrl(buildUrl(CALL_SEND)).setParams(body).onSuccess(success).onError(error).build().execute();
    }
}
