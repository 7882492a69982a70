/*
 * Closed character range with step 1 that counts as empty when first exceeds last, so all empty
 * spans compare equal and share the hash -1.
 */
package unnamed

public class CharSpan(first: Char, last: Char) : CharProgression(first, last, 1), ClosedRange<Char> {

    override val start: Char
        get() = first

    override val endInclusive: Char
        get() = last

    override fun contains(value: Char): Boolean = first <= value && value <= last

    override fun equals(other: Any?): Boolean = other is CharSpan &&
            (this.isEmpty() && other.isEmpty() ||
                    this.first == other.first && this.last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)


    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object{
        /**
         * Empty because first (code 1) exceeds last (code 0).
         */
        val EMPTY = CharSpan(1.toChar(), 0.toChar())
    }
}
