// Stand-in for Net (com.drake.net), which no registry serves: a POST request over OkHttp whose JSON answer Gson converts to the asked type.
package com.drake.net.utils

import com.drake.brv.PageRefreshLayout
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import android.view.View

/**
 * Runs [block] for this page: a failure ends the refresh or load as failed; the work is cancelled
 * when the layout leaves the window.
 */
fun PageRefreshLayout.scope(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val page = this
    val handler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        page.post { page.finish(false) }
    }
    val scope = CoroutineScope(SupervisorJob() + dispatcher + handler)
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            scope.cancel()
            removeOnAttachStateChangeListener(this)
        }
    })
    return scope.launch(block = block)
}
