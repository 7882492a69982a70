/*
 * Serializes UInt as an inline Int with the same bits, because toInt and toUInt reinterpret them:
 * 4294967295u is written as -1, and -1 reads back as 4294967295u.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
@ExperimentalUnsignedTypes
@ExperimentalSerializationApi
internal object UIntSerializer : KSerializer<UInt> {
    override fun deserialize(decoder: Decoder) = decodeInt(decoder).toUInt()

    override fun serialize(encoder: Encoder, value: UInt) = encodeInt(encoder, value.toInt())

    /**
     * Named kotlin.UInt and wrapping the Int descriptor, so formats see an inline value and encode
     * it as a plain Int.
     */
    override val descriptor: SerialDescriptor = inlinePrimitiveDescriptor("kotlin.UInt", Int.serializer())
    private fun decodeInt(decoder: Decoder) = decoder.decodeInline(descriptor).decodeInt()
    private fun encodeInt(encoder: Encoder, value: Int) = encoder.encodeInline(descriptor).encodeInt(value)
}
