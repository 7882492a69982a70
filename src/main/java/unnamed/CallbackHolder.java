package unnamed;

/** The answers of the ad layer's server calls: the result, or the error the call ended in. */
public final class CallbackHolder {

    private CallbackHolder() {
    }

    public interface ResultCallback<T> extends RequestCallbacks.ResponseListener<T> {
        void onSuccess(T result);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    public interface ErrorCallback extends RequestCallbacks.ErrorListener {
    }
}
