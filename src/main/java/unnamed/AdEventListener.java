package unnamed;

/** Told of each event of type T (e.g. HighEcpmPoolManager's newly loaded ads). */
public interface AdEventListener<T> {
    void onEvent(T event);

    /** Told whether a token check passed. */
    interface BoolCallback {
        void onTokenResult(boolean result);
    }
}
