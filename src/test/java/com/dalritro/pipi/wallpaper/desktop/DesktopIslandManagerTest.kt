package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import android.app.Application
import org.robolectric.annotation.Config
import org.junit.After
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class DesktopIslandManagerTest {

    /** Every preference key is a hidden string (""): clear what this test put, for the tests after it. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /** The island switched on from its screen binds the island service; a charging broadcast turns it to its charging face. */
    @Test
    fun activateBindsServiceAndChargingSwitchesType() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val binder = StartServices.bind(app, DesktopIslandServices::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        DesktopIslandManager.activateIsland(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(binder, DesktopIslandManager.binderRef?.get())

        val receiver = DesktopIslandManager.batteryReceiver
        val filter = shadowOf(app).registeredReceivers.first { it.broadcastReceiver === receiver }.intentFilter
        app.sendBroadcast(Intent(filter.getAction(0)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(DesktopIslandManager.charging)
        assertEquals(DesktopIslandType.CHARGE, DesktopIslandManager.islandType)
    }

    /** The island's overlay (as its service builds it) writes the battery level on its charging face and the date on its date face. */
    @Test
    fun overlayFacesHoldTheirTexts() {
        val island = DesktopIslandManager.createBackgroundIsland(RuntimeEnvironment.getApplication())
        val charge = island.findViewById<View>(R.id.islandTypeCharge)
        val level = charge.findViewById<ProgressBar>(R.id.chargeProgress).progress
        assertEquals("$level%", charge.findViewById<TextView>(R.id.progressText).text.toString())
        assertTrue(island.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text.isNotEmpty())
    }
}
