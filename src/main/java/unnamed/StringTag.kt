/*
 * Mutable holder for one string tag, which defaults to empty.
 */
package unnamed

data class StringTag(var tag: String = "")
