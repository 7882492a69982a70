/*
 * Decides whether two types are structurally equal through a type-system context. Identical
 * references match at once. Two simple types are compared by shape and then argument by argument.
 * Two flexible types must match on both their lower and upper bounds. Argument types recurse back
 * into areTypesEqual, so nested generics are compared to any depth.
 */
package unnamed

internal object TypeEqualityChecker {
    private fun areSimpleTypesEqual(context: TypeSystemBaseContext, s1: SimpleTypeMarker, s2: SimpleTypeMarker): Boolean {
        // Cheap checks come first: argument counts, flags, whether both or neither have an
        // original type, and equal constructors. Any mismatch ends the comparison.
        var isEqual =
            context.argumentsCount(s1) == context.argumentsCount(s2) &&
            context.getFlags(s1) == context.getFlags(s2) &&
            (context.getOriginalType(s1) == null) == (context.getOriginalType(s2) == null) &&
            context.areEqualTypeConstructors(context.typeConstructor(s1), context.typeConstructor(s2))
        if (!isEqual) return false
        // Identical simple types skip the per-argument walk.
        if (context.isIdentical(s1, s2)) return true
        var index = 0
        val cnt = context.argumentsCount(s1)
        while (index < cnt) {
            val argIndex = index++
            val x = context.getArgument(s1, argIndex)
            val y = context.getArgument(s2, argIndex)
            // A star projection matches only another star. Two non-star arguments must agree on
            // variance and then on their types. For example, a star against an invariant argument
            // returns false.
            if (context.isStarProjection(x) == context.isStarProjection(y)) {
                if (!context.isStarProjection(x)) {
                    if (context.getVariance(x) != context.getVariance(y)) return false
                    val type1 = context.getType(x)
                    val type2 = context.getType(y)
                    if (!areTypesEqual(context, type1, type2)) return false
                }
            } else {
                return false
            }
        }
        return true
    }

    private fun areTypesEqual(context: TypeSystemBaseContext, a: TypeMarker, b: TypeMarker): Boolean {
        if (a === b) return true
        val simpleA = context.asSimpleType(a)
        val simpleB = context.asSimpleType(b)
        if (simpleA != null && simpleB != null) {
            return areSimpleTypesEqual(context, simpleA, simpleB)
        }
        val flexibleA = context.asFlexibleType(a)
        val flexibleB = context.asFlexibleType(b)
        if (flexibleA != null && flexibleB != null) {
            return areSimpleTypesEqual(context, context.lowerBound(flexibleA), context.lowerBound(flexibleB)) &&
                areSimpleTypesEqual(context, context.upperBound(flexibleA), context.upperBound(flexibleB))
        }
        // A mix, such as a simple type against a flexible one, counts as unequal.
        return false
    }

    fun isSameType(context: TypeSystemBaseContext, a: TypeMarker, b: TypeMarker): Boolean = areTypesEqual(context, a, b)
}
