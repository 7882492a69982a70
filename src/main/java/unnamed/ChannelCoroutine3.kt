/*
 * Links a coroutine's cancellation to its message channel, and sends job exceptions to
 * ExceptionHandlers.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/** 基于通道的协程：被取消时以取消原因一并取消通道 */
open class ChannelCoroutine3<E>(
    context: CoroutineContext,
    channel: MessageChannel<E>,
    cancellable: Boolean
) : AbstractChannelCoroutine<E>(context, channel, false, cancellable),
    ChannelCoroutineHandler<E> {
    override fun cancelChannel(cause: Throwable?) {
        // A null cause cancels with null, and a CancellationException is passed through unchanged.
        // Any other throwable is wrapped in a new cancellation that names this coroutine and keeps
        // the original as its cause.
        channel.cancel(cause?.let { it as? CancellationException ?: ExceptionFactory.createCancellationException("" + DebugUtils.nameOf(this) + " was cancelled", cause ) })
    }

    override fun handleJobException(exception: Throwable): Boolean {
        ExceptionHandlers.handle(context, exception)
        // Returns true after the handler runs.
        return true
    }

    init {
        // Runs after the superclass constructor and passes the context's JobElement, which may be
        // null.
        initParentJob(context[JobElement.Key])
    }
}
