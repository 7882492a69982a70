/*
 * Builds and starts coroutines from suspend lambdas, with or without a receiver, and suspends a
 * caller until a callback resumes it. createCoroutine only prepares the coroutine; it runs once
 * the returned continuation is resumed with Unit. startCoroutine prepares it and resumes it at
 * once. suspendCoroutine hands its block a single-use continuation and then either returns the
 * value already delivered or suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.SafeContinuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.internal.InlineOnly

/**
 * Wraps a lambda as a Continuation whose context is the given one and whose resumeWith forwards
 * each result to that lambda.
 */
@SinceKotlin("1.3")
@InlineOnly
private inline fun <T> createContinuation(context: kotlin.coroutines.CoroutineContext, crossinline resumeWith: (Result<T>) -> Unit): kotlin.coroutines.Continuation<T> =
    object : kotlin.coroutines.Continuation<T> {
        override val context: kotlin.coroutines.CoroutineContext get() = context
        override fun resumeWith(result: Result<T>) = resumeWith(result)
    }

@SinceKotlin("1.3")
@InlineOnly
private inline fun <T> kotlin.coroutines.Continuation<T>.resume(value: T) =
    resumeWith(Result.success(value))

// Only a placeholder; the compiler supplies the real context as an intrinsic.
@SinceKotlin("1.3")
@InlineOnly
private inline val coroutineContext: kotlin.coroutines.CoroutineContext
    get() = throw NotImplementedError("Implemented as intrinsic")

/**
 * SafeContinuation starts in the suspended state, so the first resume runs the body and a second
 * resume fails.
 */
@SinceKotlin("1.3")
public fun <T> (suspend () -> T).createCoroutine(completion: kotlin.coroutines.Continuation<T>): kotlin.coroutines.Continuation<kotlin.Unit> =
    SafeContinuation(createCoroutineUnintercepted(completion).intercepted(), kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED)

@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: kotlin.coroutines.Continuation<T>
): kotlin.coroutines.Continuation<kotlin.Unit> =
    SafeContinuation(createCoroutineUnintercepted(receiver, completion).intercepted(), kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED)

@SinceKotlin("1.3")
public fun <T> (suspend () -> T).startCoroutine(completion: kotlin.coroutines.Continuation<T>) {
    // intercepted() lets the context's interceptor choose where the first step runs, and resuming
    // with Unit enters the body.
    createCoroutineUnintercepted(completion).intercepted().resume(kotlin.Unit)
}

@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: kotlin.coroutines.Continuation<T>) {
    createCoroutineUnintercepted(receiver, completion).intercepted().resume(kotlin.Unit)
}

@SinceKotlin("1.3")
@InlineOnly
public suspend inline fun <T> suspendCoroutine(crossinline block: (Continuation<T>) -> Unit): T =
    suspendCoroutineUninterceptedOrReturn { c: Continuation<T> ->
        val safe = SafeContinuation(c.intercepted())
        // The block may resume the continuation right away or store it to be resumed later.
        block(safe)
        // Returns the value if the block already resumed, throws if it resumed with a failure, or
        // otherwise returns COROUTINE_SUSPENDED so the caller suspends.
        safe.getOrThrow()
    }

@SinceKotlin("1.3")
@InlineOnly
private inline fun <T> Continuation<T>.resumeWithException(exception: Throwable): Unit =
    resumeWith(Result.failure(exception))
