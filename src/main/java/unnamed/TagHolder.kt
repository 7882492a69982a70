package unnamed

/**
 * 标签Tag持有者
 */
data class TagHolder(var tag: Int = 0)
