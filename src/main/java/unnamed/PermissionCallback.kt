package unnamed

/** The answer of a permission request: [onResult] when the user answered, [onDone] when nothing had to be asked. */
interface PermissionCallback {
    fun onResult(isAllowed: Boolean)
    fun onDone()
}
