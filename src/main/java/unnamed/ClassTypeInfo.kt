/*
 * Links a flexible type to an optional outer ClassTypeInfo, forming a chain.
 */
package unnamed

class ClassTypeInfo(
        val type: FlexibleKotlinType,
        val outer: ClassTypeInfo?
)
