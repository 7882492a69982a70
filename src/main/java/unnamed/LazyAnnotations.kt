/*
 * Holds a list of annotation descriptors that the storage manager computes once, on first use, and
 * then checks for emptiness or iterates.
 */
package unnamed

internal open class LazyAnnotations(
    storageManager: LockBasedStorage,
    compute: () -> List<AnnotationDescriptor>
) : Annotations {
    private val annotations: List<AnnotationDescriptor> by storageManager.createLazyValue(compute)

    override fun isEmpty(): Boolean {
        return annotations.isEmpty()
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return annotations.iterator()
    }
}
