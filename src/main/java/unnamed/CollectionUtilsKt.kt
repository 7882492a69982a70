/*
 * Helpers for compacting lists, indexing iterables and presizing hash collections for an expected
 * element count.
 */
package unnamed

fun <T> compactList(list: ArrayList<T>): List<T> = when(list.size) {
    0 -> listOf()
    1 -> listOf(list.first())
    else -> { list.trimToSize(); list }
}

fun <K> Iterable<K>.associateWithIndex(): Map<K, Int> {
    val result = LinkedHashMap<K, Int>()
    var index = 0
    for(k in this) {
        // A repeated key keeps its first position but gets its last index.
        result.put(k, index++)
    }
    return result
}

fun <T> MutableCollection<T>.addIfNotNull(n: T?) {
    if(n != null) add(n)
}

fun <E> newHashSet(size: Int): HashSet<E> = HashSet<E>(hashCapacity(size))
fun <E> newLinkedHashSet(size: Int): LinkedHashSet<E> = LinkedHashSet<E>(hashCapacity(size))
fun <K, V> newHashMap(size: Int): HashMap<K, V> = HashMap<K, V>(hashCapacity(size))

/**
 * Nine entries give a capacity of 9 + 3 + 1 = 13, which is above 9 / 0.75, so no resize is needed.
 */
private fun hashCapacity(expectedSize: Int): Int = when {
    expectedSize < 3 -> 3
    else -> expectedSize + expectedSize / 3 + 1
}
