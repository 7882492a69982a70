package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

/** A Volley request that sends a prepared text body and hands its parsed answer to a listener. */
public abstract class CustomRequest<T> extends Request<T> {

    private final String body;
    private final Response.Listener<T> listener;

    public CustomRequest(int method, String url, String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
