/*
 * Small concurrency helpers: a reflective call that makes a ScheduledThreadPoolExecutor drop
 * cancelled tasks from its queue, factories for copy-on-write lists and identity-based sets, and a
 * lock wrapper. The reflective Method is looked up once, when this file's static state
 * initializes, which preload can trigger early.
 */
package unnamed

import java.lang.reflect.Method
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

/**
 * Null when the lookup throws, so trySetRemoveOnCancelPolicy then just returns false.
 */
private val setRemoveOnCancelPolicyMethod: Method? = try {
  ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
} catch (e: Throwable) {
  null
}

/** No-op; calling it only initializes this file's static state. */
internal fun preload() {}

internal fun trySetRemoveOnCancelPolicy(executor: Executor): Boolean {
  return try {
    // Any other Executor type is left untouched and reported as false.
    if (executor !is ScheduledThreadPoolExecutor) return false
    val method = setRemoveOnCancelPolicyMethod ?: return false
    method.invoke(executor, true)
    true
  } catch (e: Throwable) {
    false
  }
}

internal fun <E> newCopyOnWriteList(): MutableList<E> = CopyOnWriteArrayList()

internal fun <E : Any> newIdentitySet(initialCapacity: Int): MutableSet<E> =
  Collections.newSetFromMap(IdentityHashMap(initialCapacity))

/**
 * Unlocks in finally, so the lock is released even when action throws.
 */
internal inline fun <T> ReentrantLock.withLock(action: () -> T): T {
  lock()
  try {
    return action()
  } finally {
    unlock()
  }
}
