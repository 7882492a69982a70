package unnamed

/**
 * Marker whose identity stands for a special value; [castOrNull] maps it back to null.
 */
internal class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"

    infix fun <T> castOrNull(instance: Any?): T {
        return if (instance === this) null as T else instance as T
    }
}
