package unnamed

import java.io.File

// Builds "from -> to: message", leaving out the parts that are null.
private fun buildDescription(
    from: File, to: File?, message: String?
): String = buildString {
    append("$from")
    if (to != null) {
        append(" -> $to")
    }
    if (message != null) {
        append(": $message")
    }
}
