/*
 * Boxes values for storage: null and true reuse shared ValueBox instances, and any other value
 * gets a new box. Also provides a REHASH marker and a helper that throws
 * UnsupportedOperationException.
 */
package unnamed

internal val REHASH: Symbol = Symbol("REHASH")

private fun wrap(value: Any?): ValueBox = when (value) {
    null -> NULL_WRAPPER
    true -> TRUE_WRAPPER
    else -> ValueBox(value)
}

private const val DEFAULT_CAPACITY: Int = 16

private const val HASH_MAGIC = (-0x61c88647).toInt()

private val NULL_WRAPPER: ValueBox = ValueBox(null)

private val TRUE_WRAPPER: ValueBox = ValueBox(true)

private fun throwNotImplemented(): Nothing = throw UnsupportedOperationException("not implemented")

fun unimplemented(): Nothing = throwNotImplemented()

fun wrapValue(value: Any?): ValueBox = wrap(value)
