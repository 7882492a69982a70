/*
 * Serializes DoubleArray as a collection of Double elements: reading appends each decoded element
 * to a DoubleArrayAccumulator, and writing encodes the entries by index.
 */
package unnamed

import kotlin.PublishedApi
import kotlinx.serialization.KSerializer

@PublishedApi
internal object DoubleArraySerializer : ArraySerializerBase<DoubleArray, Double, DoubleArrayAccumulator>(Double.serializer()),
    KSerializer<DoubleArray> {

    override fun readElement(decoder: ElementDecoder, index: Int, builder: DoubleArrayAccumulator, checkIndex: Boolean) {
        builder.append(decoder.decodeDoubleElement(descriptor, index))
    }
    override fun DoubleArray.collectionSize(): Int = size
    override fun DoubleArray.toBuilder(): DoubleArrayAccumulator = DoubleArrayAccumulator(this)
    override fun empty(): DoubleArray = DoubleArray(0)

    override fun serialize(encoder: ElementEncoder, content: DoubleArray, size: Int) {
        // Only indices below size are written, so size must not exceed content.size or indexing
        // throws.
        for (i in 0 until size) encoder.encodeDoubleElement(descriptor, i, content[i])
    }
}
