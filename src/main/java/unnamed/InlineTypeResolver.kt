/*
 * Unwraps an inline class type to the type it finally holds, following chains of inline classes
 * through the type system context and adjusting nullability at each step. A set of visited type
 * constructors is shared across the recursion, and meeting one a second time returns null. A type
 * that is not an inline class comes back unchanged.
 */
package unnamed

fun TypeSystemContext.resolveUnderlying(inlineClassType: TypeMarker): TypeMarker? {
    return resolveUnderlyingRecursive(this, inlineClassType, HashSet())
}

private fun resolveUnderlyingRecursive(
    ctx: TypeSystemContext,
    type: TypeMarker,
    visited: HashSet<TypeConstructorMarker>
): TypeMarker? {
    return with(ctx) {
        val typeConstructor = typeConstructor(type)
        // The add call returns false for a constructor that was already seen, so a cycle such as A
        // wrapping B wrapping A gives null instead of recursing forever.
        if (!visited.add(typeConstructor)) return null // detected recursion

        val descriptor = getInlineClassDescriptor(typeConstructor)
        if (descriptor != null) {
            val underlyingType = getUnderlyingType(descriptor)
            return resolveUnderlyingRecursive(ctx, underlyingType, visited)?.let { result ->
                when {
                    result.isNullable() -> result
                    // If the unwrapped result is not nullable, a nullable marking on the outer
                    // type is carried over to it.
                    type.isMarkedNullable() -> result.makeNullable()
                    else -> result
                }
            }
        }

        if (typeConstructor.isInlineClass()) {
            val underlyingType = type.getSubstitutedUnderlyingType() ?: return null
            return resolveUnderlyingRecursive(ctx, underlyingType, visited)?.let { result ->
                when {
                    // A nullable inline type is kept as it is when the unwrapped result is already
                    // nullable or is Unit or Nothing; otherwise the result is made nullable.
                    !type.isNullable() -> result
                    result.isNullable() -> type
                    result is SimpleTypeMarker && result.isUnitOrNothing() -> type
                    else -> result.makeNullable()
                }
            }
        }

        return type
    }
}
