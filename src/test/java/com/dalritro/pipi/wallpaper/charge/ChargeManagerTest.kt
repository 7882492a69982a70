package com.dalritro.pipi.wallpaper.charge

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.StartServices
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import com.blankj.utilcode.util.SPUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class ChargeManagerTest {

    /** Every preference key is a hidden string (""): clear what this test put, for the tests after it. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /** Charging switched on: init binds the animation service and a charging broadcast reaches its receiver. */
    @Test
    fun initBindsServiceAndHearsCharging() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val binder = StartServices.bind(app, ChargeAnimServices::class.java)
        ChargeManager.enableCharge()

        ChargeManager.init(app)
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(shadowOf(app).boundServiceConnections.isNotEmpty())
        assertSame(binder, ChargeManager.getBinderRef()?.get())
        val receiver = ChargeManager.getBatteryReceiver()
        assertNotNull(receiver)
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver === receiver })

        ChargeManager.setPlugged(false)
        val filter = shadowOf(app).registeredReceivers.first { it.broadcastReceiver === receiver }.intentFilter
        app.sendBroadcast(Intent(filter.getAction(0)))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(ChargeManager.isPlugged())
    }
}
