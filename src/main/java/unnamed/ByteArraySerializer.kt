/*
 * Serializes byte arrays one element at a time on top of a shared primitive-array serializer base.
 * writeContent encodes the first size bytes, each with its index. readElement appends each decoded
 * byte to a ByteArrayBuilder, which toBuilder seeds from an existing array.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal object ByteArraySerializer : PrimitiveArraySerializer<Byte, ByteArray, ByteArrayBuilder>(Byte.byteSerializer()),
    KSerializer<ByteArray> {
    public override fun empty(): ByteArray = ByteArray(0)

    public override fun ByteArray.getSize(): Int = size

    public override fun ByteArray.toBuilder(): ByteArrayBuilder = ByteArrayBuilder(this)

    public override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ByteArrayBuilder,
        checkIndex: Boolean
    ) {
        builder.append(decoder.decodeByteElement(this.descriptor, index))
    }

    public override fun writeContent(encoder: CompositeEncoder, content: ByteArray, size: Int) {
        // Only indices below size are written, so size must not exceed content.size or content[i]
        // throws.
        for (i in 0 until size) {
            encoder.encodeByteElement(this.descriptor, i, content[i])
        }
    }
}
