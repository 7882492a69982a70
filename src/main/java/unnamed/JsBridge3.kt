/*
 * Bridge whose annotated methods JavaScript in a WebView can call: the header JSON and the VIP
 * status come from the state manager, and two calls are relayed to a settable callback.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AppStateManager as UserManager

/**
 * Webview Js调用注册类
 *
 */
class JsBridge3 {

    /**
     * Its methods are invoked on the thread that serves JavaScript calls, not the main thread;
     * while it is null, the relaying calls only log.
     */
    var callback: WebCallback? = null

    /**
     * provides the header to the webView
     */
    @JavascriptInterface
    fun getHeader(): String {
        return UserManager.buildReportJson().toString()
    }


    @JavascriptInterface
    fun isVip(): Boolean {
        val isActive = UserManager.hasBasicVip()
        Tag.printLog(StringDecoder.decode("") + isActive)
        return isActive
    }

    @JavascriptInterface
    fun goGrantVipView(){
        Tag.printLog(StringDecoder.decode(""))
        callback?.onPageReady()
    }

    @JavascriptInterface
    fun addUserFeedBack() {
        Tag.printLog(StringDecoder.decode(""))
        callback?.onPageError()
    }
}
