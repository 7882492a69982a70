/*
 * Defines a doubly linked node for concurrent lists. A node's _next is set once by compare-and-set
 * from null, either to a successor or to a closed marker. Subclasses decide when a node counts as
 * removed. remove() unlinks removed nodes by joining the nearest alive neighbours on each side,
 * and retries while those neighbours have themselves become removed.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * 可并发修改的双向链表节点，前后引用通过原子字段更新器修改
 */
abstract class LinkedListNode<N : LinkedListNode<N>>(prev: N?) {

    private companion object {
        /**
         * The updaters target the _next and _prev fields: NEXT is used for compare-and-set, PREV
         * for lazySet.
         */
        val NEXT: AtomicReferenceFieldUpdater<LinkedListNode<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_next")
        val PREV: AtomicReferenceFieldUpdater<LinkedListNode<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_prev")
    }

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    private val rightmostAliveNode: N
        get() {
            if (ASSERTIONS_ENABLED && isTail) throw AssertionError()
            // Must not be called on the tail. It follows next past removed nodes and returns the
            // first one still alive.
            var cur = next!!
            while (cur.removed) {
                cur = cur.next!!
            }
            return cur
        }

    private val leftmostAliveNode: N?
        get() {
            // Walks backward past removed nodes and returns null when no alive node lies before
            // this one.
            var cur = prev
            while (cur != null && cur.removed) {
                cur = cur._prev as N?
            }
            return cur
        }

    private val nextOrClosed: Any?
        get() = _next

    val prev: N?
        get() = _prev as N?

    val next: N?
        get() {
            val x = nextOrClosed
            // The closed marker reads as null, so a closed node looks like a tail through next and
            // isTail.
            return if (x === ListMarker.removed()) null else x as N?
        }

    /**
     * Succeeds only while _next is null, so a node gets at most one successor, and none after
     * markAsClosed.
     */
    fun trySetNext(value: N): Boolean = NEXT.compareAndSet(this, null, value)

    fun markAsClosed(): Boolean = NEXT.compareAndSet(this, null, ListMarker.removed())

    /** 将已移除的节点从链表中摘除，直到左右两侧的存活节点互相连接 */
    fun remove() {
        if (ASSERTIONS_ENABLED && !removed) throw AssertionError()
        if (ASSERTIONS_ENABLED && isTail) throw AssertionError()
        var prev: N?
        var next: N
        // For A, B(removed), C(removed), D: prev is A and next is D, so D._prev becomes A and
        // A._next becomes D. The loop repeats if A or D was removed meanwhile.
        do {
            prev = leftmostAliveNode
            next = rightmostAliveNode
            next._prev = prev
            if (prev != null) {
                prev._next = next
            }
        } while (next.removed || prev != null && prev.removed)
    }

    val isTail: Boolean
        get() = next == null

    fun cleanPrev() {
        // Drops the back reference so earlier nodes are no longer reachable from this node.
        PREV.lazySet(this, null)
    }

    fun nextOrIfClosed(onClosedAction: () -> Nothing): N? {
        val x = nextOrClosed
        if (x === ListMarker.removed()) {
            // onClosedAction returns Nothing, so it must throw; otherwise the successor or null is
            // returned.
            onClosedAction()
        }
        return x as N?
    }

    abstract val removed: Boolean
}
