/*
 * Tests for a definitely-not-null type, bare or as a flexible type's delegate, and forwards
 * nullability checks.
 */
package unnamed

fun KotlinType.isPlainClassifier(): Boolean {
    val unwrapped = this.unwrap()
    return unwrapped is DefinitelyNotNullType ||
           (unwrapped is FlexibleTypeBase && unwrapped.delegate is DefinitelyNotNullType)
}

fun KotlinType.isNullableType(): Boolean = TypeNullabilityUtils.isNullableType(this)
