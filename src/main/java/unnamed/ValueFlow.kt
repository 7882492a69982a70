package unnamed

/**
 * An asynchronous stream of values that are delivered to a [ValueEmitter].
 */
public interface ValueFlow<T> {
    /**
     * Collects values from this flow and passes each of them to [collector].
     */
    public suspend fun collect(collector: ValueEmitter<T>)
}
