/*
 * Keeps one Descriptor in a private property and exposes no members.
 */
package unnamed

class TargetHolder(private val target: Descriptor)
