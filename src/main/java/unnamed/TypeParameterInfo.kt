/*
 * Describes a type parameter by its name, upper bounds, variance and reified flag.
 */
package unnamed

import kotlin.reflect.KVariance

@SinceKotlin("1.1")
interface TypeParameterInfo : ClassifierInfo {
  val name: String

  val upperBounds: List<TypeInfo>

  val variance: KVariance

  val isReified: Boolean
}
