/*
 * Cancel handler that forwards every cause, including null, to a wrapped function; toString shows
 * that function's class and identity hash.
 */
package unnamed

internal class InvokeOnCancel(
    private val handler: (Throwable?) -> Unit
) : CancelHandler() {
    override fun invoke(cause: Throwable?) = onCancellation(cause)
    override fun onCancellation(cause: Throwable?) = handler.invoke(cause)
    override fun toString() =
        "InvokeOnCancel[${handler.classSimpleName}@${this.identityHash}]"
}
