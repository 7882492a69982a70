/*
 * Weak reference that keeps its referent's hash code, or 0 for null, after the referent is
 * cleared.
 */
package unnamed

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

class HashedWeakReference<T>(value: T, queue: ReferenceQueue<T>?) : WeakReference<T>(value, queue) {
    @JvmField
    val hash: Int = value?.hashCode() ?: 0
}
