/*
 * Single-method callback that accepts one value, usable as a lambda.
 */
package unnamed

fun interface Callback3<T> {
    fun call(t: T)
}
