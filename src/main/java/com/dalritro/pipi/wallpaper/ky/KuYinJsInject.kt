/*
 * Exposes two JavaScript-callable methods that forward a close request or a result string to the
 * listener, doing nothing while it is null.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.TextWriter

@Keep
class KuYinJsInject {
    var listener: TextWriter? = null

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }

    @JavascriptInterface
    fun subscribeResult(result: String) {
        listener?.write(result)
    }
}
