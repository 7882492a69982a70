/*
 * Range-building operators for Float, Double and any Comparable type, each wrapping its two
 * endpoints in a range object, plus a step check that throws IllegalArgumentException when its
 * condition is false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

public fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    require(isPositive) { "Step must be positive, was: $step." }
}

@SinceKotlin("1.1")
public operator fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = ClosedFloatRange(this, that)

@SinceKotlin("1.1")
public operator fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> = ClosedDoubleRange(this, that)

@SinceKotlin("1.3")
@InlineOnly
private inline operator fun <T : Comparable<T>, R> R.contains(element: T?): Boolean where R : Iterable<T>, R : ClosedRange<T> {
    // A null element is never contained; otherwise the call goes to the range's own contains.
    return element != null && contains(element)
}

public operator fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> {
    return ComparableRange(this, that)
}
