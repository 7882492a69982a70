/*
 * Adds a whileSubscribed factory that takes durations and passes them to StartedWhileSubscribed as
 * whole milliseconds, with defaults of ZERO and INFINITE.
 */
package unnamed

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StartedWhileSubscribed

fun SharingStarted.Companion.whileSubscribed(
  stopTimeout: DurationUtils = DurationUtils.ZERO,
  replayExpiration: DurationUtils = DurationUtils.INFINITE,
): SharingStarted = StartedWhileSubscribed(
  stopTimeout.inWholeMilliseconds,
  replayExpiration.inWholeMilliseconds
)
