package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Builders of the app's JSON requests ({@link ApiRequest2} answering a {@link JSONObject}), on the
 * app's request queue.
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    public static Builder create(Context context) {
        return new Builder(context, AppInfo2.getRequestQueue(context));
    }

    public static class Builder extends ApiRequest2.ApiRequestBuilder<JSONObject, Builder> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public ApiRequest2<JSONObject> build() {
            validate();
            return new ApiRequest2<>(this);
        }
    }
}
