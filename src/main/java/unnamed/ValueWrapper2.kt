/*
 * Base for single-value wrappers. Equality, hash and text all derive from value, so wrappers of
 * any subclasses compare equal when their values are equal.
 */
package unnamed

abstract class ValueWrapper2<T>(open val value: T) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (value != (other as? ValueWrapper2<*>)?.value) return false
        return true
    }

    override fun hashCode(): Int {
        // A null value hashes to 0.
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "$value"
    }

    abstract fun getType(context: TypeContext): ValueType
}
