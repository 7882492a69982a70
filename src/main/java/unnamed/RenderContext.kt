/*
 * Describes the settings surface of a descriptor renderer. Implementations hold mutable options,
 * most of them written through setters and a few exposed as properties. The two
 * annotation-argument flags are not stored; they are read from annotationArgumentsRenderingPolicy
 * on each access, so changing the policy changes both.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.AnnotationArgumentsRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererModifier
import kotlin.reflect.jvm.internal.impl.renderer.ParameterNameRenderingPolicy
import kotlin.reflect.jvm.internal.impl.renderer.RenderingFormat

interface RenderContext {
  fun setReceiverAfterName(receiverAfterName: Boolean)
  var isWithDefinedIn: Boolean
  var annotationArgumentsRenderingPolicy: AnnotationArgumentsRenderingPolicy
  val isIncludingAnnotationArguments: Boolean
    get() = annotationArgumentsRenderingPolicy.includeAnnotationArguments
  val isIncludingEmptyAnnotationArguments: Boolean
    get() = annotationArgumentsRenderingPolicy.includeEmptyAnnotationArguments
  fun setModifiers(value: Set<DescriptorRendererModifier>)
  fun setVerbose(verbose: Boolean)
  val isDebugMode: Boolean
  /**
   * This is a mutable set property, so callers can add entries in place or replace the whole set.
   */
  var excludedAnnotationClasses: MutableSet<AnnotationFqName>
  fun setEscapeRawStrings(escapeRawStrings: Boolean)
  fun setEnhancedTypes(enhancedTypes: Boolean)
  fun setRenderingFormat(value: RenderingFormat)
  fun setParameterNameRenderingPolicy(value: ParameterNameRenderingPolicy)
  fun setUnitReturnType(value: Boolean)
  fun setTypeNormalizer(typeNormalizer: TypeNormalizer)
  fun setSecondaryNames(value: Boolean)
  fun setStartFromName(value: Boolean)
}
