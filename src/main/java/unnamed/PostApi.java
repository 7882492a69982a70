/*
 * Sends JSON POST calls to a set of server paths. Each public post method builds its URL from one
 * decoded constant via buildUrl, fills a JSONObject body, and hands both to the builder from
 * requestBuilder with method code 1, the value of Volley's Request.Method.POST. The built request
 * is cast to ApiRequest2 and executed at once, and results reach the caller through the Volley
 * listeners, which are wired in by method reference. The getPath and getVersionTag overrides
 * supply values that the BaseRequest2 parent reads.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PostApi extends BaseRequest2 {
    /**
     * Path constants are decoded once at class load: endpointText serves postOptionalText,
     * keyIdPath both postPagedQuery overloads, keyPagePath postOptionalParam, endpointSession
     * postTokenRequest, endpointCount postCounted, endpointEmpty postEmpty and endpointOptional
     * postWithId.
     */
    private static final String endpointText = StringDecoder.decode("");
    private static final String keyIdPath = StringDecoder.decode("");
    private static final String keyPagePath = StringDecoder.decode("");
    private static final String endpointSession = StringDecoder.decode("");
    private static final String endpointCount = StringDecoder.decode("");
    private static final String endpointEmpty = StringDecoder.decode("");
    private static final String endpointOptional = StringDecoder.decode("");

    public PostApi(Context context) {
        super(context);
    }

    /**
     * The token is added only when it is non-empty, so a null or empty token posts an empty object
     * rather than failing.
     */
    public void postTokenRequest(String token, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long _t = System.currentTimeMillis();
        // A JSONException from put is swallowed, and the request is still sent with whatever keys
        // were added before it.
        String url = buildUrl(endpointSession); JSONObject body = new JSONObject(); try { if (!TextUtils.isEmpty(token)) body.put(StringDecoder.decode(""), token); } catch (JSONException e) {} RequestFactory.Builder builder = requestBuilder(); ApiRequest2 apiRequest = (ApiRequest2) builder.setUrl(url).setParams(body).onSuccess(responseListener::onResponse).onError(errorListener::onErrorResponse).setMethod(1).build(); apiRequest.execute(); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");}
    }

    /**
     * Returns a decoded constant that BaseRequest2 reads as this API's path; it is decoded again
     * on every call rather than cached.
     */
    @Override
    public String getPath() {
        long _t = System.currentTimeMillis();
        String __r = StringDecoder.decode(""); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");} return __r;
    }

    /**
     * userId is put without an emptiness check; under org.json rules a null value removes the key,
     * so null sends an empty object while an empty string sends the key with an empty value.
     */
    public void postWithId(String userId, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long _t = System.currentTimeMillis();
        String url = buildUrl(endpointOptional); JSONObject body = new JSONObject(); try { body.put(StringDecoder.decode(""), userId); } catch (JSONException e) {} RequestFactory.Builder builder = requestBuilder(); ApiRequest2 apiRequest = (ApiRequest2) builder.setUrl(url).setParams(body).onSuccess(responseListener::onResponse).onError(errorListener::onErrorResponse).setMethod(1).build(); apiRequest.execute(); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");}
    }

    /**
     * projectId and filter are skipped when null or empty, while sort, page and pageSize are
     * always written; for example, page 2, pageSize 20, an empty filter and a set projectId yield
     * a four-key body.
     */
    public void postPagedQuery(String projectId, String sort, int page, int pageSize, String filter, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long _t = System.currentTimeMillis();
        String url = buildUrl(keyIdPath); JSONObject body = new JSONObject(); try { if (!TextUtils.isEmpty(projectId)) body.put(StringDecoder.decode(""), projectId); body.put(StringDecoder.decode(""), sort); body.put(StringDecoder.decode(""), page); body.put(StringDecoder.decode(""), pageSize); if (!TextUtils.isEmpty(filter)) body.put(StringDecoder.decode(""), filter); } catch (JSONException e) {} RequestFactory.Builder builder = requestBuilder(); ApiRequest2 apiRequest = (ApiRequest2) builder.setUrl(url).setParams(body).onSuccess(responseListener::onResponse).onError(errorListener::onErrorResponse).setMethod(1).build(); apiRequest.execute(); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");}
    }

    /**
     * Unlike postEmpty, a null or empty param leaves body null instead of an empty object, so
     * setParams receives null.
     */
    public void postOptionalParam(String param, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long _t = System.currentTimeMillis();
        String url = buildUrl(keyPagePath); JSONObject body = null; if (!TextUtils.isEmpty(param)) { body = new JSONObject(); try { body.put(StringDecoder.decode(""), param); } catch (JSONException e) {} } RequestFactory.Builder builder = requestBuilder(); ApiRequest2 apiRequest = (ApiRequest2) builder.setUrl(url).setParams(body).onSuccess(responseListener::onResponse).onError(errorListener::onErrorResponse).setMethod(1).build(); apiRequest.execute(); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");}
    }

    /**
     * groupId is optional, text and count are always written, and a fourth key is always set to
     * the fixed integer 1 whatever the arguments.
     */
    public void postCounted(String groupId, String text, int count, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long _t = System.currentTimeMillis();
        String url = buildUrl(endpointCount); JSONObject body = new JSONObject(); try { if (!TextUtils.isEmpty(groupId)) body.put(StringDecoder.decode(""), groupId); body.put(StringDecoder.decode(""), text); body.put(StringDecoder.decode(""), count); body.put(StringDecoder.decode(""), 1); } catch (JSONException e) {} RequestFactory.Builder builder = requestBuilder(); ApiRequest2 apiRequest = (ApiRequest2) builder.setUrl(url).setParams(body).onSuccess(responseListener::onResponse).onError(errorListener::onErrorResponse).setMethod(1).build(); apiRequest.execute(); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");}
    }

    /**
     * Delegates to DeviceInfoHelper.getVersionTag and returns its result unchanged.
     */
    @Override
    public String getVersionTag() {
        long _t = System.currentTimeMillis();
        String __r = DeviceInfoHelper.getVersionTag(); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");} return __r;
    }

    /**
     * Sends an empty JSONObject as the body, not null.
     */
    public void postEmpty(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long _t = System.currentTimeMillis();
        String url = buildUrl(endpointEmpty); JSONObject body = new JSONObject(); RequestFactory.Builder builder = requestBuilder(); ApiRequest2 apiRequest = (ApiRequest2) builder.setUrl(url).setParams(body).onSuccess(responseListener::onResponse).onError(errorListener::onErrorResponse).setMethod(1).build(); apiRequest.execute(); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");}
    }

    /**
     * Follows the same null-body rule as postOptionalParam: with text null or empty the request
     * carries no body object, and otherwise it carries one key.
     */
    public void postOptionalText(String text, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long _t = System.currentTimeMillis();
        String url = buildUrl(endpointText); JSONObject body = null; if (!TextUtils.isEmpty(text)) { body = new JSONObject(); try { body.put(StringDecoder.decode(""), text); } catch (JSONException e) {} } RequestFactory.Builder builder = requestBuilder(); ApiRequest2 apiRequest = (ApiRequest2) builder.setUrl(url).setParams(body).onSuccess(responseListener::onResponse).onError(errorListener::onErrorResponse).setMethod(1).build(); apiRequest.execute(); long _e = System.currentTimeMillis() - _t; if (_e > 1766138886229L) {System.out.println(_e+"");}
    }

    /** The order call of {@link #postPagedQuery} with its third value as text (PurchaseManager: the pay parameters). */
    public void postPagedQuery(String userId, String skuId, String payParams, int type, String remark, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // Fills the body like the other overload, but with skuId and payParams as strings and type
        // as the int; userId and remark are skipped when empty, and the call posts to the same
        // keyIdPath URL.
        String url = buildUrl(keyIdPath); JSONObject body = new JSONObject(); try { if (!TextUtils.isEmpty(userId)) body.put(StringDecoder.decode(""), userId); body.put(StringDecoder.decode(""), skuId); body.put(StringDecoder.decode(""), payParams); body.put(StringDecoder.decode(""), type); if (!TextUtils.isEmpty(remark)) body.put(StringDecoder.decode(""), remark); } catch (JSONException e) {} RequestFactory.Builder builder = requestBuilder(); ApiRequest2 apiRequest = (ApiRequest2) builder.setUrl(url).setParams(body).onSuccess(responseListener::onResponse).onError(errorListener::onErrorResponse).setMethod(1).build(); apiRequest.execute();
    }
}
