/*
 * Wraps a lazy sequence so that each iteration walks the source through a DistinctIterator built
 * with the given key selector.
 */
package unnamed

import kotlin.sequences.Sequence as LazySequence

internal class DistinctBySequence<T, K>(source: LazySequence<T>, keySelector: (T) -> K) : LazySequence<T> {
    private val source: LazySequence<T> = source
    private val keySelector: (T) -> K = keySelector

    /**
     * Each call makes a new iterator from a fresh source iterator, so separate passes share no
     * iteration state.
     */
    override fun iterator(): Iterator<T> {
        return DistinctIterator(source.iterator(), keySelector)
    }
}
