/*
 * Defines a constant limit of four concurrent download tasks.
 */
package unnamed

object DownloadConfig {
    const val MAX_CONCURRENT_TASKS=4
}
