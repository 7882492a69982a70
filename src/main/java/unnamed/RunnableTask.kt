/*
 * Adapts a plain Runnable into a TimedTask that has a deadline and a scheduler.
 */
package unnamed

internal class RunnableTask(
    @JvmField val runnable: Runnable,
    deadline: Long,
    scheduler: TaskScheduler
) : TimedTask(deadline, scheduler) {

    override fun run() {
        try {
            runnable.run()
        } finally {
            // This sits in finally so that the owner is told the task has finished even when the
            // runnable throws.
            owner.taskFinished()
        }
    }

    override fun toString(): String =
        "Task[${DebugUtils.hexAddress(runnable)}@${DebugUtils.classSimpleName(
            runnable
        )}, $deadline, $owner]"
}
