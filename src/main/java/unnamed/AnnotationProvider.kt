package unnamed

import java.lang.annotation.Annotation

/**
 * Gives access to the annotations of an element.
 */
public interface AnnotationProvider {
    /**
     * Returns the annotations present on the annotated element.
     */
    public val annotations: List<Annotation>
}
