/*
 * A listener with one method per outcome, and an implementer must handle both.
 */
package unnamed

/** 免费解锁挽留弹窗：去解锁或关闭 */
interface UnlockCallback {
    fun onUnlock()
    fun onClose()
}
