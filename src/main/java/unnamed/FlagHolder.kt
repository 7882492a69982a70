/*
 * Holds one process-wide Boolean flag, false until set, with plain accessors.
 */
package unnamed

object FlagHolder {

    var flag = false
        set(x) {
            field = x
        }
        get() {
            return field
        }
}
