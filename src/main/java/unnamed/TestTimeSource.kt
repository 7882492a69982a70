/*
 * Manually driven nanosecond time source: read returns a stored counter that only advanceBy
 * changes, and advanceBy throws IllegalStateException rather than let the counter leave the Long
 * range.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.time.AbstractLongTimeSource as LongTimeSource
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

@ExperimentalTime
@SinceKotlin("1.3")
class TestTimeSource: LongTimeSource(DurationUnit.NANOSECONDS) {
    private var reading = 0L

    override fun read() = reading

    fun advanceBy(duration: Duration) {
        val durationLong = duration.toLong(unit)
        // toLong saturates at the Long extremes, so saturated or infinite durations are added as
        // doubles and then range-checked.
        val result = if (durationLong !in (Long.MIN_VALUE + 1..Long.MAX_VALUE - 1)) {
            val durationDouble = duration.toDouble(unit)
            val readingDouble = reading + durationDouble
            if (readingDouble > Long.MAX_VALUE || readingDouble < Long.MIN_VALUE) {
                throwOverflow(duration)
            }
            readingDouble.toLong()
        } else {
            val readingLong = reading + durationLong
            // Same-sign operands with a sum of a different sign mean wraparound, for example a
            // reading of Long.MAX_VALUE - 1 plus 5.
            if ((durationLong xor reading) >= 0 && (reading xor readingLong) < 0) {
                throwOverflow(duration)
            }
            readingLong
        }

        reading = result
    }

    private fun throwOverflow(duration: Duration): Nothing = throw IllegalStateException(
        "TestTimeSource will overflow if its reading ${reading}ns is advanced by ${duration}."
    )
}
