/*
 * Completion handler that, whatever the cause, starts the suspending block with the value from
 * getResult, but only while the cancellable continuation is still active.
 */
package unnamed

@Suppress("PrivatePropertyName")
internal class CoroutineStartHandler<R>(
    private val cancellable: CancellableContinuation<R>,
    private val block: suspend () -> R
) : CompletionHandlerBase() {

    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        // Without this check the block would also run after the continuation was cancelled or
        // already resumed.
        if (cancellable.isActive) {
            block.startCoroutine(cancellable.getResult())
        }
    }
}
