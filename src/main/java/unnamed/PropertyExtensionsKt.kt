/*
 * Adds a check for whether a td4 has a null getter.
 */
package unnamed

val td4.hasNoGetter: Boolean get() = getter == null
