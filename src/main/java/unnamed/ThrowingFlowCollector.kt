/*
 * Emitter that throws its stored exception on every emit and discards the value.
 */
package unnamed

import kotlin.jvm.JvmField

class ThrowingFlowCollector(@JvmField val exception: Throwable) : ValueEmitter<Any?> {
    override suspend fun emit(value: Any?) {
        throw exception
    }
}
