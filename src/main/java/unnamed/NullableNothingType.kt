/*
 * A null constant whose type is the module's built-in nullable Nothing type.
 */
package unnamed

internal class NullableNothingType : ValueWrapper2<Nothing?>(null) {
    override fun createHolder(module: ModuleDescriptor2) = module.builtIns.nullableNothingType
}
