package unnamed;

/** What a request's observer falls back on (NetworkObserver.getFallback); none is given. */
public interface NetworkFallback<T> {
}
