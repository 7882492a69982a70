package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.selects.UnbiasedSelectBuilderImpl

// Lets the builder register its clauses on an unbiased select builder, then suspends until one is chosen.
public suspend inline fun <R> select(crossinline builder: (SelectBuilderScope<R>) -> Unit): R {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val scope = UnbiasedSelectBuilderImpl<R>(uCont)
        try {
            builder(scope)
        } catch (e: Throwable) {
            scope.handleBuilderException(e)
        }
        scope.initSelectResult()
    }
}
