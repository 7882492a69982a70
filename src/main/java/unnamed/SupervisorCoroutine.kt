package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class SupervisorCoroutine<in T>(context: CoroutineContext, uCont: Continuation<T>) : AbstractCoroutine<T>(context, uCont) {
    // A failing child never cancels this coroutine.
    override fun childCancelled(cause: Throwable): Boolean = false
}
