/*
 * Builds and sends JSON requests through the request builder inherited from BaseRequest2, each to
 * a URL made by DeviceInfoHelper.buildSignature from the version tag, a decoded string and one of
 * the decoded path fields. Callers supply string values and, in three of the methods, Volley
 * response and error listeners, which are adapted by method reference onto the builder's success
 * and error hooks. Each send method builds its URL and body, casts the built request to
 * ApiRequest2 and calls execute, so results arrive only through the listeners. The path fields are
 * shared, read-only state set once at class initialization.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestSender extends BaseRequest2 {
    /**
     * Decoded once when the class initializes; requestPathTwo through requestPathFive are each
     * passed to buildSignature by exactly one send method below.
     */
    private static final String requestPathOne = StringDecoder.decode("");
    private static final String requestPathTwo = StringDecoder.decode("");
    private static final String requestPathThree = StringDecoder.decode("");
    private static final String requestPathFour = StringDecoder.decode("");
    private static final String requestPathFive = StringDecoder.decode("");

    public JsonRequestSender(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        long t__s = System.currentTimeMillis();
        // Decoded again on every call rather than cached in a field.
        String requestTag = StringDecoder.decode("");
        long t__e = System.currentTimeMillis();
        if (t__e - t__s > 1766138886225L) {
            System.out.println(t__e-t__s+"");
        }
        return requestTag;
    }

    /**
     * Sends a JSON request with two string values and listeners for the response and errors.
     */

    public void postPairWithListener(
            String value0,
            String value1,
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        long t__s = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        // Both entries use decoded keys; with Android's JSONObject a null value removes that key,
        // so a null value0 or value1 leaves its key out of the body.
        try {
            payload.put(StringDecoder.decode(""), value0);
            payload.put(StringDecoder.decode(""), value1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL is whatever buildSignature returns for requestPathThree; the chain then attaches
        // the body, adapts both listeners, sets method code 1 as every sender here does, and casts
        // the built object to ApiRequest2 before executing it.
        String baseUrl = DeviceInfoHelper.buildSignature(
                DeviceInfoHelper.getVersionTag(),
                StringDecoder.decode(""),
                requestPathThree
        );

        ((ApiRequest2) requestBuilder()
                .setUrl(baseUrl)
                .setParams(payload)
                .onSuccess(responseListener::onResponse)
                .onError(errorListener::onErrorResponse)
                .setMethod(1)
                .build())
                .execute();
        long t__e = System.currentTimeMillis();
        if (t__e - t__s > 1766138886225L) {
            System.out.println(t__e-t__s+"");
        }
    }

    /**
     * Sends a JSON request with two string values and listeners for the response and errors.
     */

    public void postPairWithAltPath(
            String value0,
            String value1,
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        long t__s = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), value0);
            payload.put(StringDecoder.decode(""), value1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Differs from postPairWithListener only in passing requestPathFive, so both send the same
        // two-key body to different paths.
        String baseUrl = DeviceInfoHelper.buildSignature(
                DeviceInfoHelper.getVersionTag(),
                StringDecoder.decode(""),
                requestPathFive
        );

        ((ApiRequest2) requestBuilder()
                .setUrl(baseUrl)
                .setParams(payload)
                .onSuccess(responseListener::onResponse)
                .onError(errorListener::onErrorResponse)
                .setMethod(1)
                .build())
                .execute();
        long t__e = System.currentTimeMillis();
        if (t__e - t__s > 1766138886225L) {
            System.out.println(t__e-t__s+"");
        }
    }

    /**
     * Sends a JSON request with no body and listeners for the response and errors.
     */

    public void postSingleWithListener(
            Response.Listener<JSONObject> responseListener,
            Response.ErrorListener errorListener) {
        long t__s = System.currentTimeMillis();
        // Uses requestPathTwo, and because setParams receives null, the request carries no JSON
        // body.
        String baseUrl = DeviceInfoHelper.buildSignature(
                DeviceInfoHelper.getVersionTag(),
                StringDecoder.decode(""),
                requestPathTwo
        );

        ((ApiRequest2) requestBuilder()
                .setUrl(baseUrl)
                .setParams(null)
                .onSuccess(responseListener::onResponse)
                .onError(errorListener::onErrorResponse)
                .setMethod(1)
                .build())
                .execute();
        long t__e = System.currentTimeMillis();
        if (t__e - t__s > 1766138886225L) {
            System.out.println(t__e-t__s+"");
        }
    }

    /**
     * Sends a JSON request with two string values, ignoring the response and any error.
     */

    public void submitPairRequest(String value0, String value1) {
        long t__s = System.currentTimeMillis();
        // Uses requestPathFour; here the URL is built before the body, the reverse of the two
        // listener-taking pair methods, and neither step depends on the other.
        String signedUrl = DeviceInfoHelper.buildSignature(
                DeviceInfoHelper.getVersionTag(),
                StringDecoder.decode(""),
                requestPathFour
        );

        JSONObject body = new JSONObject();
        // Only JSONException is caught, and it is dropped without logging, so a failed put still
        // leaves the request to be sent.
        try {
            body.put(StringDecoder.decode(""), value0);
            body.put(StringDecoder.decode(""), value1);
        } catch (JSONException e) {
            // ignored
        }

        ((ApiRequest2) requestBuilder()
                .setUrl(signedUrl)
                .setParams(body)
                .onSuccess(new Response.Listener() {
                    // Receives the response but does nothing with it beyond timing.
                    public void handleResponse(JSONObject response) {
                        long t__s = System.currentTimeMillis();
                        long t__e = System.currentTimeMillis();
                        if (t__e - t__s > 1766138886225L) {
                            System.out.println(t__e-t__s+"");
                        }
                    }

                    // Listener is used as a raw type, so the response arrives as Object and must
                    // be cast back.
                    @Override
                    public void onResponse(Object responseObj) {
                        long t__s = System.currentTimeMillis();
                        // Throws ClassCastException if the success hook ever passes something
                        // other than a JSONObject.
                        JSONObject response = (JSONObject) responseObj;
                        handleResponse(response);
                        long t__e = System.currentTimeMillis();
                        if (t__e - t__s > 1766138886225L) {
                            System.out.println(t__e-t__s+"");
                        }
                    }
                }::onResponse)
                .onError(new Response.ErrorListener() {
                    // The error is received and discarded, so a failed request leaves no trace for
                    // the caller.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long t__s = System.currentTimeMillis();
                        long t__e = System.currentTimeMillis();
                        if (t__e - t__s > 1766138886224L) {
                            System.out.println(t__e-t__s+"");
                        }
                    }
                }::onErrorResponse)
                .setMethod(1)
                .build())
                .execute();
        long t__e = System.currentTimeMillis();
        if (t__e - t__s > 1766138886225L) {
            System.out.println(t__e-t__s+"");
        }
    }
}
