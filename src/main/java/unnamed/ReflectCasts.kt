package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.reflect.KClass

/**
 * Casts the given [value] to the class represented by this [KClass][KClass].
 * If the value is not an instance of the [KClass][KClass], throws a [ClassCastException].
 */
@Suppress( "UNCHECKED_CAST")
@SinceKotlin("1.4")
public fun <T : Any> KClass<T>.cast(value: Any?): T {
    if (!this.isInstance(value))
        throw ClassCastException("Value cannot be cast to $qualifiedName")
    return value as T
}

/**
 * Casts the given [value] to the class represented by this [KClass][KClass].
 * If the value is not an instance of the [KClass][KClass], returns `null`.
 */
@SinceKotlin("1.4")
@Suppress("UNCHECKED_CAST")
public fun <T : Any> KClass<T>.safeCast(value: Any?): T? =
    if (isInstance(value)) value as T else null
