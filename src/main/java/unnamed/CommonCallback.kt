package unnamed

/** Outcome of a step such as signing in: success with an optional result, or failure. */
interface CommonCallback {
    fun onSuccess(data: Any?)
    fun onFailed()
}
