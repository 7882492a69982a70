package unnamed

import kotlin.coroutines.Continuation

/**
 * 将 continuation 交给 [CoroutineProbes] 处理后返回
 */
public fun <T> Continuation<T>.wrapContinuation(): Continuation<T> {
    return CoroutineProbes.probeCoroutineCreated(this)
}
