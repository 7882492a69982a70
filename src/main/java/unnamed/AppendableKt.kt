package unnamed

/**
 * Appends all arguments to the given [Appendable].
 */
public fun <T : Appendable> T.appendAll(vararg value: CharSequence): T {
    for (chars in value) append(chars)
    return this
}

/**
 * Appends a subsequence of the specified character sequence to this Appendable
 * and returns this Appendable.
 *
 * This method is equivalent to invoking `this.append(value, startIndex,
 * endIndex)`.
 *
 * @param value the character sequence from which a subsequence will be appended.
 * @param startIndex the index of the first character of the subsequence to append.
 * @param endIndex the index immediately after the last character
 *   of the subsequence to append.
 * @return Returns this Appendable.
 * @throws IOException If an I/O error occurs
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Appendable> T.appendRange(value: CharSequence, startIndex: Int, endIndex: Int): T =
    append(value, startIndex, endIndex) as T

/**
 * Appends char with a line separator ('\n') after so it can be considered a line.
 */
private fun Appendable.appendCharLine(value: Char): Appendable {
    return append(value)
        .append('\n')
}

/**
 * Appends a line separator ('\n') after so it can be considered a line.
 */
private fun Appendable.appendNewLine(): Appendable {
    return append('\n')
}

/**
 * Appends [value] to this Appendable: the result of [transform] if one is given,
 * otherwise the value itself if it is a character sequence (or `null`) or a character,
 * else its string representation.
 *
 * @throws IOException If an I/O error occurs
 */
public fun <T> Appendable.appendValue(value: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(value))
        value is CharSequence? -> append(value)
        value is Char -> append(value)
        else -> append(value.toString())
    }
}

/**
 * Appends the specified character sequence value and a newline ('\n') after so
 * it can be considered a line
 */
private fun Appendable.appendLine(value: CharSequence?): Appendable {
    return append(value)
        .append('\n')
}
