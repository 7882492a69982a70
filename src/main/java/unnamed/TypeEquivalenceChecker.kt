/*
 * Checks whether two unwrapped types are the same by passing them to TypeEqualityChecker with the
 * default type system context.
 */
package unnamed

object TypeEquivalenceChecker {
    fun areEquivalent(a: UnwrappedType, b: UnwrappedType): Boolean {
        return TypeEqualityChecker.isSameType(DefaultTypeSystemContext, a, b)
    }
}
