/*
 * Runnable that carries a mutable deadline and an owning scheduler. The no-argument form uses
 * deadline zero and the default scheduler.
 */
package unnamed

import kotlin.jvm.JvmField

abstract class TimedTask(
	@JvmField public var deadline: Long,
	@JvmField public var owner: TaskScheduler) : Runnable {

	public val ownerCount: Int
		get() = owner.count()

	public constructor() : this(0, SchedulerDefaults.DEFAULT_SCHEDULER)
}
