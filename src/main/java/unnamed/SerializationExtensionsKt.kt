/*
 * Reified shortcuts look up a serializer for T in the format's serializers module and delegate to
 * the explicit-strategy methods. The hex helpers convert through byte arrays.
 */
package unnamed

/**
 * T must have a serializer that the module can resolve, otherwise the lookup throws before
 * encoding starts.
 */
inline fun <reified T> BinaryFormat.encodeToByteArray(value: T): ByteArray =
    encodeToByteArray(serializersModule.serializer(), value)

inline fun <reified T> BinaryFormat.decodeFromByteArray(bytes: ByteArray): T =
    decodeFromByteArray(serializersModule.serializer(), bytes)

inline fun <reified T> BinaryFormat.encodeToHexString(value: T): String =
    encodeToHexString(serializersModule.serializer(), value)

inline fun <reified T> BinaryFormat.decodeFromHexString(hex: String): T =
    decodeFromHexString(serializersModule.serializer(), hex)

inline fun <reified T> StringFormat.encodeToString(value: T): String =
    encodeToString(serializersModule.serializer(), value)

inline fun <reified T> StringFormat.decodeFromString(string: String): T =
    decodeFromString(serializersModule.serializer(), string)

/**
 * The hex text is turned into bytes by mf5 before binary decoding.
 */
fun <T> BinaryFormat.decodeFromHexString(deserializer: DeserializationStrategy<T>, hex: String): T =
    decodeFromByteArray(deserializer, mf5.转想玩畅想(hex))

/**
 * The value is encoded to bytes first, and mf5 then renders them as hex.
 */
fun <T> BinaryFormat.encodeToHexString(serializer: SerializationStrategy<T>, value: T): String =
    mf5.玩畅畅想畅转畅畅想转(encodeToByteArray(serializer, value), true)
