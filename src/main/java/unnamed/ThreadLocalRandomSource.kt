/*
 * Supplies PlatformRandomBase with a java.util.Random created lazily for each thread, so threads
 * never share one.
 */
package unnamed

import java.util.Random

class ThreadLocalRandomSource : PlatformRandomBase() {
    private val implStorage = object : ThreadLocal<Random>() {
        public override fun initialValue(): Random =
            Random()
    }

    override val impl: Random
        get() = implStorage.get()
}
