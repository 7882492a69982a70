package unnamed

/** Compares an event name with the name a rule waits for. */
object TextMatching {
    fun matches(text: String, expected: String): Boolean = text == expected
}
