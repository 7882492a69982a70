/*
 * Job that also produces a value of type T, exposing its failure cause, a select clause for
 * awaiting, and both suspending and non-suspending awaits.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.selects.SelectClause1 as SelectClause

@Suppress("INAPPLICABLE_JVM_NAME")
internal interface Deferred<T> : Job {
    @ExperimentalCoroutinesApi
    public fun getCompletionExceptionOrNull(): Throwable?

    public val onAwait: SelectClause<T>

    public suspend fun awaitKotlin(): T

    @ExperimentalCoroutinesApi
    public fun awaitJava(): T
}
