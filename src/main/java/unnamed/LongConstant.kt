/*
 * Wraps a Long constant, printing it as Kotlin source and typing it as the built-in Long.
 */
package unnamed

class LongConstant(value: Long) : AbstractWrapper<Long>(value) {

    override fun toString(): String = "${value}.toLong()"

    override fun createHolder(module: ModuleDescriptor): AbstractKotlinType {
        return module.builtIns.longType
    }
}
