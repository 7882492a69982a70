/*
 * Models a closed Double interval whose emptiness, equality and hash agree: every range with start
 * above endInclusive, or with a NaN bound, is empty, and all empty ranges compare equal and hash
 * to -1.
 */
package unnamed

import kotlin.ranges.ClosedFloatingPointRange

/** 闭区间：[start, endInclusive] */
class DoubleRange(
  override val start: Double,
  override val endInclusive: Double
) : ClosedFloatingPointRange<Double> {

  override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b

  override fun contains(value: Double): Boolean = start <= value && value <= endInclusive

  override fun equals(other: Any?): Boolean {
    if (other !is DoubleRange) return false

    // 检查当前实例和目标对象是否都为空
    val isSelfEmpty = isEmpty()
    val isOtherEmpty = other.isEmpty()

    if (isSelfEmpty) {
      // 如果当前为空，则other也必须为空才相等
      return isOtherEmpty
    }

    // 当前不为空，比较start和endInclusive是否相等
    return start == other.start && endInclusive == other.endInclusive
  }

  override fun hashCode(): Int =
    if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

  /**
   * NaN fails every comparison, so start = NaN makes start <= endInclusive false and the range
   * empty.
   */
  override fun isEmpty() = !(start <= endInclusive)

  override fun toString(): String = "$start..$endInclusive"
}
