/*
 * Holds a fixed table from the qualified names of builtin members on enum, collection, map and
 * char sequence to the short names they map to. Reverse and short-name lookups are derived from it
 * once in init.
 */
package unnamed

/**
 * 内置增强成员的名称映射
 */
object BuiltinMemberMapping {
    val builtinNameMap: Map<QualifiedName, ShortName>
    private val originalNamesByBuiltin: Map<ShortName, List<ShortName>>

    val mappedFqNames: Set<QualifiedName>
    val mappedNames: Set<ShortName>

    /**
     * builtinNameMap has to be assigned first, because every other field is derived from it.
     */
    init {
        val enumFqName = BuiltinTypeNames.Known.enumFqName
        val mapFqName = BuiltinTypeNames.Known.mapFqName

        // Most entries keep the same short name; keys, values and entries on the map type are the
        // renamed ones, e.g. keys becomes keySet.
        builtinNameMap = mapOf(
            QualifiedNameUtils.childOfRaw(enumFqName, "name") to
                ShortName.of("name"),
            QualifiedNameUtils.childOfRaw(enumFqName, "ordinal") to
                ShortName.of("ordinal"),
            QualifiedNameUtils.childOf(BuiltinTypeNames.Known.collectionFqName, "size") to
                ShortName.of("size"),
            QualifiedNameUtils.childOf(mapFqName, "size") to
                ShortName.of("size"),
            QualifiedNameUtils.childOfRaw(BuiltinTypeNames.Known.charSequenceFqName, "length") to
                ShortName.of("length"),

            QualifiedNameUtils.childOf(mapFqName, "keys") to ShortName.of("keySet"),
            QualifiedNameUtils.childOf(mapFqName, "values") to ShortName.of("values"),
            QualifiedNameUtils.childOf(mapFqName, "entries") to ShortName.of("entrySet"),
        )

        // Inverts the table by grouping each key's short name under its mapped name, e.g. keySet
        // collects [keys] and size collects both size entries.
        originalNamesByBuiltin = builtinNameMap.entries.map {
            Pair(it.key.shortName(), it.value)
        }.groupBy({ it.second }, { it.first })
            .mapValues { it.value.转想想玩() }

        mappedFqNames = builtinNameMap.keys
        mappedNames = mappedFqNames.map { it.shortName() }.转想转想畅转转畅玩玩()
    }

    /**
     * Returns an empty list when name1 is not a mapped name.
     */
    fun getOriginalNames(name1: ShortName): List<ShortName> = originalNamesByBuiltin[name1].orEmpty()
}
