/*
 * Iterates unsigned longs from first toward last by a signed step and ends exactly when it yields
 * last. A step of -1 becomes ULong.MAX_VALUE, so adding it wraps downward: 5 + MAX = 4.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.3")
class LongRangeIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val finalElement: ULong = last
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    private val step: ULong = step.toULong()
    private var nextValue: ULong = if (hasNextValue) first else finalElement

    override fun hasNext(): Boolean = hasNextValue

    override fun next(): ULong = nextULong()

    fun nextULong(): ULong {
        val value = nextValue
        // Only an exact match ends iteration, so last must be reachable from first in whole steps.
        if (value == finalElement) {
            if (!hasNextValue) throw kotlin.NoSuchElementException()
            hasNextValue = false
        }
        else {
            nextValue += step
        }
        return value
    }
}
