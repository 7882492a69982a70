/*
 * Mutable holder for a single on/off switch, off by default.
 */
package unnamed

internal data class Flag(var enabled : Boolean = false)
