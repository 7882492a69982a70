package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The answers of a {@link BaseRequest}: its parsed result, or the error it ended in. Both are Volley's
 * listeners too, so a request hands them to Volley and to {@link HttpUtils} unchanged.
 */
public final class RequestCallbacks {

    private RequestCallbacks() {
    }

    public interface ResponseListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }
}
