/*
 * Runs a coroutine that also acts as a broadcast channel. Sending, subscribing and closing are
 * forwarded to the delegate channel, and the coroutine's job lifecycle is tied to that channel.
 * Closing the channel starts the coroutine, and cancelling cancels the channel first and then the
 * coroutine. When the coroutine completes normally, the channel is closed without a cause. If the
 * channel rejects a cancellation cause and nothing has handled it, the cause goes to the context's
 * exception handler.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.ReceiveChannel

open class BroadcastCoroutine<E> (
    context: CoroutineContext,
    val delegate: BroadcastChannel<E>,
    active: Boolean
) : AbstractCoroutine<Unit>(context, false, active), ProducerScope<E>, BroadcastChannel<E> {
    /**
     * Links this coroutine to the Job found in the context during construction, before any channel
     * member can be used.
     */
    init { initParentJob(context[Job]) }
    // BroadcastChannel<E> members are forwarded to the delegate
    override val isClosedForSend: Boolean get() = delegate.isClosedForSend

    /**
     * Resolves the inherited isActive to the job state from AbstractCoroutine.
     */
    override val isActive: Boolean get() = super.isActive

    @Suppress("DEPRECATION_ERROR")
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    final override fun cancel(cause: Throwable?): Boolean {
        // A null cause becomes a JobCancellationException that refers to this coroutine. The
        // result is always true, even if cancellation already happened.
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
        return true
    }

    override fun close(cause: Throwable?): Boolean {
        val closed = delegate.close(cause)
        // Closes the channel first, then calls start() so that a coroutine created lazily (active
        // = false) still runs. The delegate's close result is returned, not start's.
        start()
        return closed
    }

    override fun onCompleted(value: Unit) { delegate.close() }

    override fun cancelInternal(cause: Throwable) {
        val exception = cause.toCancellationException()
        // The channel is cancelled before the coroutine, so subscribers see the same
        // CancellationException that cancels the job.
        delegate.cancel(exception) // cancel the channel
        cancelCoroutine(exception)
    }

    final override fun cancel(cause: CancellationException?) {
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // close returns false when the channel is already closed. The cause is then reported only
        // if no handler dealt with it, so it is not silently lost.
        if (!delegate.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }

    /**
     * Returns this coroutine itself, so sends go through the forwarding members below.
     */
    override val channel: SendChannel<E>
        get() = this

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    override fun offer(element: E): Boolean = delegate.offer(element)
    override val onSend: SelectClause2<E, SendChannel<E>> get() = delegate.onSend
    override fun trySend(element: E): Any = delegate.trySend(element)
    override fun openSubscription(): ReceiveChannel<E> = delegate.openSubscription()
    override suspend fun send(element: E) = delegate.send(element)

    @ExperimentalCoroutinesApi
    override fun invokeOnClose(handler: (Throwable?) -> Unit) = delegate.invokeOnClose(handler)
}
