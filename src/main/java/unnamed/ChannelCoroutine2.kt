/*
 * Couples a coroutine to a channel: cancelling the coroutine cancels the channel, and a job
 * failure closes the channel with that exception, reported further only when neither step dealt
 * with it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ChannelCoroutine<E>(
    context: CoroutineContext,
    channel: Channel<E>
) : AbstractChannelCoroutine<E>(context, channel, true, true), ChannelCoroutineInterface<E> {
    public override fun onCancel(value: Unit) {
        channel.cancel();
    }

    public override val isActive: Boolean
        get() = super.isActive

    public override fun handleJobException(e: Throwable, handled: Boolean) {
        val closed = channel.cancelWith(e)
        // Example: cancelWith returns false and handled is false, so the error goes to
        // CoroutineErrorReporter with this context; if either is true, nothing is reported.
        if (!(closed || handled)) {
            CoroutineErrorReporter.report(context, e)
        }
    }
}
