package unnamed;

/** Result of an asynchronous load: the value, or a message telling why it failed. */
public interface ConfigCallback<T> {
    void onSuccess(T result);

    void onFail(String message);
}
