/*
 * Holds three string constants naming lifecycle states.
 */
package unnamed

/**
 * 生命周期状态常量
 */
object LifecycleStates {
    // 状态常量
    const val STATE_CREATED = "CREATED"
    const val STATE_RUNNING = "RUNNING"
    const val STATE_SUSPENDED = "SUSPENDED"
}
