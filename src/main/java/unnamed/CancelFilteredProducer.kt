package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.internal.ChildCancelledException

/**
 * Coroutine that treats a child failing with [ChildCancelledException] as handled
 * and passes any other child failure on to [isOwnCancellation].
 */
internal class CancelFilteredProducer<T>(
    context: CoroutineContext,
    continuation: Continuation<T>
) : ScopedCoroutine<T>(context, continuation) {
    override fun isChildCancellation(e: Throwable): Boolean {
        if (e is ChildCancelledException) return true
        return isOwnCancellation(e)
    }
}
