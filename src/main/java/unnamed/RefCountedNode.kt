/*
 * Linked-list node that packs two counters into one volatile int, which is changed only through an
 * atomic field updater. It counts as removable when that packed int equals the subclass threshold
 * and the node is not already removed.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal abstract class RefCountedNode<S : RefCountedNode<S>>(val id: Long, prev: S?, pointers: Int) :
    LinkedListNode<S>(prev) {
    // bits 0-15: cleaned count, bits 16-31: pointers count
    @Volatile
    private var cleanedAndPointers: Int = pointers shl 16

    abstract val threshold: Int

    /**
     * Retries the compare-and-set until it adds 1 shl 16 to the packed value. It returns false
     * without changing anything once the node is at threshold and not removed.
     */
    fun tryMarkCleaned(): Boolean {
        while (true) {
            val cur = cleanedAndPointers
            if (cur == threshold && !isRemoved) return false
            if (COUNT_UPDATER.compareAndSet(this, cur, (1 shl 16) + cur)) return true
        }
    }

    override val isRemovedState: Boolean
        get() = cleanedAndPointers == threshold && !isRemoved

    /**
     * If this increment lands exactly on threshold, correctPrev runs to relink the list around the
     * node.
     */
    fun incrementPointers() {
        val result = COUNT_UPDATER.incrementAndGet(this)
        if (result == threshold && !isRemoved)
            correctPrev()
    }

    /**
     * Returns true when this decrement leaves the node at threshold, so the caller can act on
     * removal.
     */
    fun decrementPointers(): Boolean {
        val updated = COUNT_UPDATER.addAndGet(this, -(1 shl 16))
        return updated == threshold && !isRemoved
    }

    /**
     * The updater finds the field by its name string, so renaming cleanedAndPointers breaks it at
     * runtime.
     */
    companion object {
        private val COUNT_UPDATER = AtomicIntegerFieldUpdater
            .newUpdater(RefCountedNode::class.java, "cleanedAndPointers")
    }
}
