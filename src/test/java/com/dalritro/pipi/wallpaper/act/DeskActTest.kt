package com.dalritro.pipi.wallpaper.act

import android.os.Looper
import android.webkit.WebView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.JsBridge3
import unnamed.StringDecoder

/**
 * The desk web page loads its page with the app's JS bridge on it; the page's script asks the bridge whether the
 * user has VIP (not here) and, from its "open VIP" button, has the app open the VIP page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class DeskActTest {

    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    @Test
    fun pageLoadsAndItsBridgeOpensTheVipPage() {
        val act = Robolectric.buildActivity(DeskAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(act.findViewById<WebView>(R.id.seahorseWebview))
        assertEquals(StringDecoder.decode(""), web.lastLoadedUrl) // the page's address is a hidden string

        val bridge = web.getJavascriptInterface(StringDecoder.decode("")) as JsBridge3 // as the page's script calls it
        assertFalse(bridge.isVip())
        bridge.goGrantVipView()
        assertEquals(GrantVipAct::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
    }
}
