@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1

/**
 * Returns the value of this property.
 *
 * This inline function allows the use of a property delegated to a Kotlin property instance
 * as a Kotlin property delegate in another property:
 * ```
 * val x: Int by this::y
 * ```
 *
 * [getValue] called on a wrapper property accesses the value of the wrapped property instance.
 */
@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
inline operator fun <V> KProperty0<V>.getValue(thisRef: Any?, property: KProperty<*>): V = get()

/**
 * Sets the value of this property.
 *
 * This inline function allows the use of a property delegated to a Kotlin property instance
 * as a Kotlin property delegate in another property:
 * ```
 * var x: Int by Foo::y
 * ```
 *
 * [setValue] called on a wrapper property modifies the value of the wrapped property value.
 */
@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
inline operator fun <T, V> KMutableProperty1<T, V>.setValue(thisRef: T, property: KProperty<*>, value: V) {
    set(thisRef, value)
}

/**
 * Sets the value of this property.
 *
 * This inline function allows the use of a property delegated to a Kotlin property instance
 * as a Kotlin property delegate in another property:
 * ```
 * var x: Int by this::y
 * ```
 *
 * [setValue] called on a wrapper property modifies the value of the wrapped property value.
 */
@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
inline operator fun <V> KMutableProperty0<V>.setValue(thisRef: Any?, property: KProperty<*>, value: V) {
    set(value)
}

/**
 * Returns the value of this property.
 *
 * This inline function allows the use of a property delegated to a Kotlin property instance
 * as a Kotlin property delegate in another property:
 * ```
 * val x: Int by Foo::y
 * ```
 *
 * [getValue] called on a wrapper property accesses the value of the wrapped property instance.
 */
@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
inline operator fun <T, V> KProperty1<T, V>.getValue(thisRef: T, property: KProperty<*>): V = get(thisRef)
