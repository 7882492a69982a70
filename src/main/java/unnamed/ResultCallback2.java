package unnamed;

/** Told the result of a piece of work done on a worker thread (e.g. the strategy pages AdStrategyCache resolved). */
public interface ResultCallback2<T> {
    void onResult(T result);
}
