/*
 * One in-memory flag, set once per process and not cleared by this code.
 */
package unnamed

/** 启动状态：用户同意隐私协议、启动流程开始后记录 */
object AppRuntime {

    /** 本次进程中启动流程是否已开始 */
    @JvmStatic
    var isLaunchSucceeded = false
        private set

    @JvmStatic
    fun onLaunchSuccess() {
        isLaunchSucceeded = true
    }
}
