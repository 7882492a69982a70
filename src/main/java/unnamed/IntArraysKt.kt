package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin

/**
 * Returns a UIntArray containing the given [elements].
 */
@kotlin.ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun intArrayOf(vararg elements: kotlin.UInt): kotlin.UIntArray {
    return elements
}

/**
 * Constructs a UIntArray of a given size and initializes
 * each element by calling a specified [init] function.
 */
@kotlin.ExperimentalUnsignedTypes
@SinceKotlin("1.3")
private inline fun intArrayInit(size: Int, init: (Int) -> kotlin.UInt): kotlin.UIntArray {
    val storage = IntArray(size)
    for (index in 0 until size) {
        storage[index] = init(index).toInt()
    }
    return storage.asUIntArray()
}
