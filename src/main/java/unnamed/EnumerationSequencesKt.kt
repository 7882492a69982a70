/*
 * Views an Enumeration as a single-pass Sequence through its iterator.
 */
package unnamed

import java.util.Enumeration

private fun <T> Enumeration<T>.asSequence(): Sequence<T> {
    val iterator = iterator()

    return iterator.asSequence()
}
