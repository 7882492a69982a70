/*
 * Defines the strategy that turns a subscriber-count state into a flow of sharing commands, with
 * three ready-made strategies in its companion: eager, lazy and while-subscribed.
 */
package unnamed

import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StartedLazily
import kotlinx.coroutines.flow.StartedWhileSubscribed

public interface SharingStarted {
    /**
     * Transforms the [subscriptionCount] state into a flow of [SharingCommand]s.
     */
    public fun command(subscriptionCount: SubscriptionCount<Int>): Flow<SharingCommand>

    public companion object {

        public val Eagerly: SharingStarted = StartedEagerly()

        public val Lazily: SharingStarted = StartedLazily()

        // By default sharing stops with no delay after the last subscriber leaves, and the replay
        // cache never expires, as Long.MAX_VALUE.
        public fun whileSubscribed(stopTimeoutMillis: Long = 0, replayExpirationMillis: Long = Long.MAX_VALUE): SharingStarted =
            StartedWhileSubscribed(stopTimeoutMillis, replayExpirationMillis)
    }
}
