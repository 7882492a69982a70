/*
 * Child-handle node that, when invoked with any cause, reports its job to the handler as completed
 * and forwards child-cancellation checks to that job.
 */
package unnamed

@Suppress("PrivatePropertyName")
internal class ChildHandleNode(
    @JvmField
    val handler: JobSupport2
) : JobNodeBase(), ChildHandle {

    override val parent: Job get() = job

    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)

    override fun onCancellation(cause: Throwable?) {
        // The cause is ignored, so normal completion and cancellation both reach childCompleted.
        handler.childCompleted(job)
    }
}
