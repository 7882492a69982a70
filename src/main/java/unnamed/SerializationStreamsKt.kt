package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.reflect.typeOf
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.internal.WriteMode

/**
 * Reified version of [JsonFormat.decodeFromStream].
 *
 * The deserializer for [T] is looked up in the format's serializer registry.
 */
@ExperimentalSerializationApi
public inline fun <reified T> JsonFormat.decodeFromStreamReified(stream: InputStream): T =
    decodeFromStream(serializerRegistry.serializerFor(typeOf<T>()) as KSerializer2<T>, stream)

/**
 * Serializes the [value] into the [stream] using [serializer].
 *
 * The writer wrapping [stream] is released when encoding ends, also on failure.
 */
@ExperimentalSerializationApi
@Throws(IOException::class)
public fun <T> JsonFormat.encodeToStream(
    serializer: ValueSerializer<T>,
    value: T,
    stream: OutputStream
) {
    val writer = JsonStreamWriter(stream)
    try {
        StreamJsonEncoder(writer, this, WriteMode.OBJ, arrayOfNulls(WriteMode.values().size))
            .encodeSerializableValue(serializer, value)
    } finally {
        writer.release()
    }
}

/**
 * Reified version of [JsonFormat.encodeToStream].
 *
 * The serializer for [T] is looked up in the format's serializer registry.
 */
@ExperimentalSerializationApi
@Throws(IOException::class)
public inline fun <reified T> JsonFormat.encodeToStreamReified(
    value: T,
    stream: OutputStream
): Unit = encodeToStream(serializerRegistry.serializerFor(typeOf<T>()) as ValueSerializer<T>, value, stream)

/**
 * Deserializes the contents of the given [stream] into a value of type [T] using [deserializer].
 *
 * The reader is finished after a value has been decoded; [stream] itself is not closed here.
 */
@ExperimentalSerializationApi
public fun <T> JsonFormat.decodeFromStream(
    deserializer: KSerializer2<T>,
    stream: InputStream
): T {
    val reader = StreamJsonReader(stream)
    val result = StreamJsonDecoder(this, WriteMode.OBJ, reader, deserializer.descriptor)
        .decodeSerializableValue(deserializer)
    reader.finish()
    return result
}
