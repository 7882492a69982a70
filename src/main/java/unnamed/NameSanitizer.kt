/*
 * Replaces each character that is not a letter or digit with an underscore, so "a-b c" becomes
 * "a_b_c".
 */
package unnamed

object NameSanitizer {
    private val invalidCharPattern = Regex("[^\\p{L}\\p{Digit}]")

    @JvmStatic
    fun sanitize(name : String) : String {
        return name.replace(invalidCharPattern, "_")
    }
}
