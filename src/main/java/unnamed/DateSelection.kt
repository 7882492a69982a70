/*
 * Mutable pair of a date string and a pop flag, both with defaults.
 */
package unnamed

data class DateSelection (var date: String = "", var isPop: Boolean = false)
