/*
 * Returns the first entry in annotations whose class id, as a qualified name, equals fqName,
 * skipping entries without one; null if none.
 */
package unnamed

interface AnnotationOwner : AdSourceCore {
    override fun findAnnotation(fqName: QualifiedName): AnnotationEntry? {
        for (annotation in annotations) {
            val classId = annotation.classId() ?: continue
            if (classId.asQualifiedName() == fqName) {
                return annotation
            }
        }
        return null
    }
}
