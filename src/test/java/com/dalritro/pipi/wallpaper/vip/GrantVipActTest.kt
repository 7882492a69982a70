package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ContentServer
import org.robolectric.RuntimeEnvironment
import com.talratra.guang.base.services.function.FunctionInnerBuy
import unnamed.ApiError
import unnamed.AppContextHolder
import unnamed.AppStateManager
import unnamed.ChannelConfig
import unnamed.ErrorCallback
import unnamed.ServiceLocator
import java.lang.reflect.Proxy
import unnamed.Profile
import java.io.File

/** The VIP screen lists the server's products; paying for one ends unpaid in the failure dialog and grants nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // plain app: MainApplication's PetManager gets a null ComponentName from Robolectric's bindService
class GrantVipActTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start(File("stubs/server/data"), 0)
        System.setProperty(NetConfigHelper.SERVER_URL_PROPERTY, server.baseUrl())
        // as MainApplication starts the app's context
        AppContextHolder.initChannel(RuntimeEnvironment.getApplication(), ChannelConfig.Builder().setType(1).build())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(NetConfigHelper.SERVER_URL_PROPERTY)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun productsListedAndPurchaseEndsUnpaid() {
        // not made visible: a product row can't be drawn (VipProductAdapter's colours are hidden strings)
        val act = Robolectric.buildActivity(GrantVipAct::class.java).create().start().postCreate(null).resume().get()
        waitFor { act.productAdapter.data.size == 2 }
        assertEquals(listOf("month", "year"), act.productAdapter.data.map { it.showGoodsName })

        AppStateManager.setUserProfile(Profile()) // a signed-in user without VIP
        // billing answers unpaid (the SDK's PurchaseManager stops on the host's SdkParams, which nothing registers)
        ServiceLocator.register(FunctionInnerBuy::class.java, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(FunctionInnerBuy::class.java)) { _, m, args ->
            if (m.name == "startPayment") (args[4] as ErrorCallback).onError(ApiError(-1, "unpaid")); null
        } as FunctionInnerBuy)
        act.findViewById<android.view.View>(R.id.tvVipGrant).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        val popup = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)
        assertTrue(popup is PayFailedDialog)
        assertFalse(AppStateManager.hasBasicVip())
        assertFalse(GrantVipAct.isVipGranted())
    }
}
