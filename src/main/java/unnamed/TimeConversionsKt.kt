/*
 * Converts delays between nanoseconds and milliseconds and defines status codes and two named
 * marker symbols.
 */
package unnamed

private const val MAX_DELAY_MILLIS = 9223372036854L
private const val STATUS_DISPOSED = 2
private const val STATUS_COMPLETED = 1
private const val MAX_DELAY_NANOS = 4611686018427387903L
private const val STATUS_OK = 0
private const val NANOS_PER_MILLI = 1000000L

val REMOVED_TASK = NamedSymbol("REMOVED_TASK")

val CLOSED_EMPTY = NamedSymbol("CLOSED_EMPTY")

/** 纳秒转换为毫秒。 */
fun Long.toMillis(): Long =
        this / NANOS_PER_MILLI

/** 毫秒转换为纳秒：非正数为0，过大时取[Long.MAX_VALUE]。 */
fun Long.toNanos(): Long {
    return when {
        this <= 0L -> 0L
        // 9223372036853 ms times 1,000,000 stays below Long.MAX_VALUE, so this cap prevents
        // overflow.
        this >= MAX_DELAY_MILLIS -> Long.MAX_VALUE
        else -> NANOS_PER_MILLI * this
    }
}
