/*
 * Wraps a Byte constant, typed as the module's built-in byte type.
 */
package unnamed

internal class ByteConstantValue(value: Byte) : IntegerValueConstant<Byte>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.byteType

    override fun toString(): String = "$value.toByte()"
}
