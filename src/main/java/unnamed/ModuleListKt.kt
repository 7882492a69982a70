/*
 * Returns a fixed list of four built-in types from `builtIns`.
 */
package unnamed

fun TypeModule.getModules(): Collection<ModuleType> {
    return listOf(
        builtIns.getAnyType(),
        builtIns.getNullableAnyType(),
        builtIns.getUnitType(),
        builtIns.getIntType()
    )
}
