/*
 * Describes array element types to the serializer under the fixed serial name kotlin.Array.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

public class ArrayDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
	override val serialName: String
		get() = "kotlin.Array"
}
