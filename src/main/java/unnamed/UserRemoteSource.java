/*
 * Sends user-service calls as POST requests with JSON bodies through the request builder inherited
 * from BaseRequest2. Each call name is turned into a URL by the inherited buildUrl. The public
 * methods differ only in call name and body: the query wraps the given map, info and data send an
 * empty object, and binding fills four fields. Results go straight to the caller's success and
 * error listeners.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import unnamed.RequestCallbacks.ErrorListener;
import unnamed.RequestCallbacks.ResponseListener;

/** The user service of the app's server: the user's info and data, a query by key, binding an account. */
public class UserRemoteSource extends BaseRequest2 {

    /**
     * The path and call names are decoded once, when the class loads, and getPath hands PATH to
     * the base class.
     */
    private static final String PATH = StringDecoder.decode("");
    private static final String CALL_QUERY = StringDecoder.decode("");
    private static final String CALL_INFO = StringDecoder.decode("");
    private static final String CALL_DATA = StringDecoder.decode("");
    private static final String CALL_BIND = StringDecoder.decode("");

    public UserRemoteSource(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return PATH;
    }

    public void postQuery(Map<String, String> params, ResponseListener<JSONObject> success, ErrorListener error) {
        post(CALL_QUERY, new JSONObject(params), success, error);
    }

    public void fetchUserInfo(ResponseListener<JSONObject> success, ErrorListener error) {
        post(CALL_INFO, new JSONObject(), success, error);
    }

    public void fetchUserData(ResponseListener<JSONObject> success, ErrorListener error) {
        post(CALL_DATA, new JSONObject(), success, error);
    }

    /** Binds a pay-platform account (its two open ids, nick name and avatar) to the user. */
    public void bindAccount(String openId, String openIdV2, String nickName, String avatarUrl,
                            ResponseListener<JSONObject> success, ErrorListener error) {
        JSONObject body = new JSONObject();
        // If a put throws, the exception is only printed, and the request still goes out with
        // whichever fields were already set.
        try {
            body.put(StringDecoder.decode(""), openId);
            body.put(StringDecoder.decode(""), openIdV2);
            body.put(StringDecoder.decode(""), nickName);
            body.put(StringDecoder.decode(""), avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(CALL_BIND, body, success, error);
    }

    /**
     * Every public method goes through here, so a change to it affects every user call.
     */
    private void post(String call, JSONObject body, ResponseListener<JSONObject> success, ErrorListener error) {
        requestBuilder().setUrl(buildUrl(call)).setParams(body).onSuccess(success).onError(error).build().execute();
    }
}
