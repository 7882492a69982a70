/*
 * Nullable readers for protobuf message extensions: they check presence or count before reading
 * and return null instead of a default.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.ExtendableMessage
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.GeneratedExtension

fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getExtensionOrNull(
    extension: GeneratedExtension<M, T>
) = if (hasExtension(extension)) getExtension(extension) else null

/**
 * With 3 stored values, index 2 reads the last value and index 3 returns null.
 */
fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getRepeatedExtensionOrNull(
    extension: GeneratedExtension<M, List<T>>, index: Int
) = if (index < getExtensionCount(extension)) getExtension(extension, index) else null
