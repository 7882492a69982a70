/*
 * Detects an Android runtime by checking whether android.os.Build can be loaded; any throwable
 * means it cannot.
 */
package unnamed

/**
 * 判断是否是安卓环境
 */
val isBuildAvailable: Boolean = try {
    Class.forName("android.os.Build")
    true
} catch (e: Throwable) {
    false
}
