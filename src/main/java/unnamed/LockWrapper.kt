/*
 * Adapts a Lock, a new ReentrantLock by default, to Lockable by forwarding lock and unlock.
 */
package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(
    val lock: Lock = ReentrantLock()
) : Lockable {
    override fun lock() = lock.lock()
    override fun unlock() = lock.unlock()
}
