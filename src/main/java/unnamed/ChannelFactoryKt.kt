/*
 * Builds a channel implementation from a capacity and an overflow policy, and adds chaining
 * helpers for ChannelResult. createChannel maps the special capacities 0, -1, -2 and
 * Int.MAX_VALUE, and every other size, to a rendezvous, conflated, unlimited or array-backed
 * channel. The hidden one-argument overload cannot be called from source. Each result helper runs
 * its action only when the holder matches, then returns the same result so calls can chain.
 */
package unnamed

import kotlin.DeprecationLevel
import kotlinx.coroutines.channels.BufferOverflow

@Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.4.0, binary compatibility with earlier versions")
public fun <E> createChannel(capacity: Int = 0): Channel<E> = createChannel(capacity)

public fun <E> createChannel(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null
): Channel<E> =
        when (capacity) {
            // Capacity 0 with SUSPEND gives a rendezvous channel; any other policy gets a one-slot
            // array channel for that policy to act on.
            0 -> {
                if (onBufferOverflow == BufferOverflow.SUSPEND)
                    RendezvousChannel(onUndeliveredElement)
                else
                    ArrayChannel(1, onBufferOverflow, onUndeliveredElement)
            }
            -1 -> {
                // Capacity -1 means conflated and accepts only SUSPEND; any other policy throws
                // IllegalArgumentException.
                require(onBufferOverflow == BufferOverflow.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                ConflatedChannel(onUndeliveredElement)
            }
            // Int.MAX_VALUE ignores onBufferOverflow; for -2, a non-SUSPEND policy shrinks the
            // buffer to one slot.
            Int.MAX_VALUE -> UnlimitedChannel(onUndeliveredElement)
            -2 -> ArrayChannel( // uses default capacity with SUSPEND
                if (onBufferOverflow == BufferOverflow.SUSPEND) Channel.CHANNEL_DEFAULT_CAPACITY else 1,
                onBufferOverflow, onUndeliveredElement
            )
            else -> {
                // Capacity 1 with DROP_OLDEST reuses ConflatedChannel; capacity 5 with DROP_LATEST
                // gives ArrayChannel(5, …), and unlisted negative values also land there.
                if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST)
                    ConflatedChannel(onUndeliveredElement)
                else
                    ArrayChannel(capacity, onBufferOverflow, onUndeliveredElement)
            }
    }

public fun <T> ChannelResult<T>.onClosed(action: (exception: Throwable?) -> Unit): ChannelResult<T> {
    if (holder is ChannelResult.Closed) action(exceptionOrNull())
    return this
}

@Suppress("UNCHECKED_CAST")
public fun <T> ChannelResult<T>.onSuccess(action: (value: T) -> Unit): ChannelResult<T> {
    // A holder that is not Failed is the value itself, cast without a check.
    if (holder !is ChannelResult.Failed) action(holder as T)
    return this
}

public fun <T> ChannelResult<T>.onFailure(action: (exception: Throwable?) -> Unit): ChannelResult<T> {
    if (holder is ChannelResult.Failed) action(exceptionOrNull())
    return this
}

/**
 * Returns the stored value, or onFailure's result computed from the exception.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> ChannelResult<T>.getOrElse(onFailure: (exception: Throwable?) -> T): T =
    if (holder is ChannelResult.Failed) onFailure(exceptionOrNull()) else holder as T
