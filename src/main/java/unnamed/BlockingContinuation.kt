/*
 * Blocks a plain thread until a coroutine resumes this continuation, sharing the result through
 * the object's monitor; failures are rethrown to the waiting thread.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {
    var result: Result<Unit>? = null
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    // 实现Continuation接口的resumeWith方法，用于接收结果
    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            (this as Object).notifyAll()
        }
    }

    // 定义await方法，等待result有值并处理
    fun await() {
        synchronized(this) {
            // Looping rechecks after spurious wakeups; if resumeWith already ran, await returns
            // without waiting.
            while (this.result == null){
                (this as Object).wait()
            }
            result!!.getOrThrow()
        }
    }
}
