package unnamed

/**
 * Six yes/no queries with default answers, all false except isHidden. DefaultBooleanFlags keeps
 * every default unchanged.
 */
interface BooleanFlags {
    fun isCollapsed(): Boolean = false
    fun isEnabled(): Boolean = false
    fun isPinned(): Boolean = false
    fun isHidden(): Boolean = true
    fun isSelected(): Boolean = false
    fun isBlocked(): Boolean = false

    object DefaultBooleanFlags : BooleanFlags
}
