/*
 * Callback with a single completion signal and no result payload.
 */
package unnamed

import unnamed.BaseView as BaseCallback

internal interface VoidCallback : BaseCallback {
    fun onDone()
}
