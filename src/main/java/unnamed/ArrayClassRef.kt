/*
 * Pairs a class identity with an array nesting depth, renders it as nested kotlin/Array type text,
 * and compares two values by both fields.
 */
package unnamed

/**
 * @property arrayDepth 数组的维度
 */
class ArrayClassRef(
        val classIdValue: ClassIdentity,
        val arrayDepth: Int
) {

    /**
     * Wraps once per level, so depth 2 around X gives "kotlin/Array<kotlin/Array<X>>", and depth 0
     * gives the class identity text alone.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        repeat(arrayDepth) {
            sb.append("kotlin/Array<")
        }
        sb.append(this.classIdValue)
        repeat(arrayDepth) {
            sb.append(">")
        }
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayClassRef) return false

        if (classIdValue != other.classIdValue) return false
        if (arrayDepth != other.arrayDepth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = classIdValue.hashCode()
        result = 31 * result + arrayDepth
        return result
    }

    operator fun component1(): ClassIdentity = classIdValue

    operator fun component2(): Int = arrayDepth

}
