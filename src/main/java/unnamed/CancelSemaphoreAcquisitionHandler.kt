/*
 * Calls release on the stored semaphore with the stored permit index when a cancellation invokes
 * this handler, ignoring the cause.
 */
package unnamed

class CancelSemaphoreAcquisitionHandler(
    private val semaphore: PermitSemaphore,
    private val permitIndex: Int
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        semaphore.release(permitIndex)
    }

    override fun toString(): String {
        return "CancelSemaphoreAcquisitionHandler[$semaphore, $permitIndex]"
    }
}
