/*
 * Wraps a string constant whose type is the module's built-in String and prints it in quotes.
 */
package unnamed

class StringValue(value: String): ValueWrapper2<String>(value) {
    override fun toString(): String = "\"$value\""

    override fun createHolder(module: ModuleDescriptor): AbstractKotlinType {
        return module.builtIns.stringType
    }

}
