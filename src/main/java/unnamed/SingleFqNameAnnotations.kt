/*
 * Reports itself non-empty yet iterates nothing. findAnnotation returns
 * MatchedAnnotationDescriptor only for the name it was built with, and null for any other name.
 */
package unnamed

class SingleFqNameAnnotations(private val fqNameToMatch: AnnotationFqName) : Annotations {
    override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()
    override fun findAnnotation(fqName: AnnotationFqName): MatchedAnnotationDescriptor? =
        if (fqName == fqNameToMatch) MatchedAnnotationDescriptor else null

    override fun isEmpty(): Boolean = false
}
