/*
 * Lazily yields each source element whose key was not seen before, keeping first occurrences in
 * source order.
 */
package unnamed

class DistinctIterator<T, K>(private val source: Iterator<T>, private val keySelector: (T) -> K) : AbstractIterator<T>() {
    private val observed = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()
            val key = keySelector(next)
            // A false add means the key repeated, so the loop moves on.
            if (observed.add(key)) {
                setNext(next)
                return
            }
        }
        done()
    }
}
