/*
 * Helpers that run flow code in another coroutine context without dispatching to another thread.
 * withUndispatchedContext installs the context's thread-local elements and starts the block
 * directly on the current thread. It then restores those elements whether the block returns,
 * suspends or throws. toUndispatchedEmitter wraps only emitters that are not already safe or
 * channel emitters, and asChannelFlow adapts a ValueFlow for channel-based operators.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineSuspended

import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

private fun <T> ValueEmitter<T>.toUndispatchedEmitter(context: CoroutineContext): ValueEmitter<T> =
    when (this) {
        is SafeValueEmitter<*> -> this as ValueEmitter<T>
        is ChannelValueEmitter<*> -> this as ValueEmitter<T>
        else -> UndispatchedContextCollector(this, context)
    }

/**
 * Runs [block] with [value] in [context] without dispatching; the thread context is restored afterwards.
 */
internal suspend fun <T, V> withUndispatchedContext(
    context: CoroutineContext,
    value: V,
    oldValue: Any = threadContextElements(context),
    block: suspend (value: V) -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val oldState = updateThreadContext(context, oldValue)
    val result = try {
        val coroutine = ContinuationCollector(uCont, context)
        block.startCoroutineUninterceptedOrReturn(value, coroutine)
    } finally {
        // This sits in finally so that a throwing or suspending block never leaves this context's
        // thread-locals installed on the current thread.
        restoreThreadContext(context, oldState)
    }
    // On suspension the marker is passed up so the caller suspends too, with the debug probe
    // notified first.
    if (result === COROUTINE_SUSPENDED) {
        probeCoroutineSuspended(uCont)
    }
    result
}

/**
 * Reuses the flow when it already is a ChannelFlow, and otherwise wraps it.
 */
internal fun <T> ValueFlow<T>.asChannelFlow(): ChannelFlow<T> =
    (this as? ChannelFlow<T>) ?: ChannelFlowWrapper(this)
