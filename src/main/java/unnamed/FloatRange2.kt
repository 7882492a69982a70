/*
 * A closed Float range whose ordering, membership, equality and hashing all follow plain start and
 * endInclusive comparisons.
 */
package unnamed

import kotlin.ranges.ClosedFloatingPointRange

public class FloatRange2(start: Float, endInclusive: Float) : ClosedFloatingPointRange<Float> {

    override fun lessThanOrEquals(a: Float, b: Float): Boolean = isOrdered(a, b)

    public override operator fun contains(value: Float): Boolean = containsFloat(value);

    override val start: Float = start;

    override val endInclusive: Float = endInclusive;

    public fun containsFloat(value: Float): Boolean {
        return value >= start && value <= endInclusive
    }

    public fun isOrdered(a: Float, b: Float): Boolean {
        return a <= b
    }

    public override fun equals(other: Any?): Boolean {
        // Any two empty ranges count as equal whatever their bounds, so 2f..1f equals 5f..0f.
        return other is FloatRange2 && (this.isEmpty() && other.isEmpty() || this.start == other.start && this.endInclusive == other.endInclusive)
    }

    public override fun hashCode(): Int {
        // Empty ranges all hash to -1, which keeps hashing consistent with the empty-range rule in
        // equals.
        return if (this.isEmpty()) -1 else 31 * this.start.hashCode() + this.endInclusive.hashCode()
    }

    public override fun isEmpty(): Boolean {
        // Written as a negated <= so a NaN bound makes the range empty, since every comparison
        // with NaN is false.
        return !(this.start <= this.endInclusive)
    }

    public override fun toString(): String {
        return "$start..$endInclusive"
    }
}
