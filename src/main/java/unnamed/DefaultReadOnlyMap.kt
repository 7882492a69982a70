package unnamed

/**
 * Represents a read-only map (dictionary) consisting of pairs of keys and values, with a default value implicitly
 * defined by a function.
 *
 * @param map the underlying map.
 * @param default the function defining default values.
 */
public class DefaultReadOnlyMap<K, out V>(override val map: Map<K, V>, private val default: (K) -> V) :
    ReadOnlyMap<K, V>,
    Map<K, V> by map {
    override fun equals(other: Any?): Boolean = map.equals(other)

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = map.toString()

    /**
     * Returns the value with the given [key] from the underlying map or the default value ([default])
     * if the map does not contain this key.
     */
    override fun getOrImplicitDefault(key: K): V {
        val value = map[key]
        return if (value == null && key !in map) default(key) else value as V
    }
}
