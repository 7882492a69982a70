/*
 * Defines a hook that may derive a constant for a deserialized function from its protobuf record,
 * owner descriptor, type table and type deserializer.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer

interface FunctionConstantLoader {
    /**
     * Returns the constant's typed key paired with its value, or null when the function yields
     * none; DEFAULT always returns null.
     */
    fun loadFunctionConstant(
        proto: ProtoBuf.Function,
        ownerFunction: FunctionDescriptor,
        typeTable: TypeTable,
        typeDeserializer: TypeDeserializer
    ): Pair<ConstantValue.Key<*>, Any>?

    companion object {
        // Loader that never yields a constant
        val DEFAULT: FunctionConstantLoader = object : FunctionConstantLoader {
            override fun loadFunctionConstant(
                proto: ProtoBuf.Function,
                ownerFunction: FunctionDescriptor,
                typeTable: TypeTable,
                typeDeserializer: TypeDeserializer
            ): Pair<ConstantValue.Key<*>, Any>? = null
        }
    }

}
