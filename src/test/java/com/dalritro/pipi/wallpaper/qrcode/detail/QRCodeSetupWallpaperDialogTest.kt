/*
 * Shows QRCodeSetupWallpaperDialog for a saved image in a bare FragmentActivity and checks what a
 * desktop set does. SetEvents collects each SetWallpaperEvent from the default EventBus. It is
 * registered before the dialog opens and unregistered in finally, so later tests post to no
 * leftover subscriber. The test clicks desktop, waits for an event, then compares the bytes held
 * under the system flag with the file's length.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.app.WallpaperManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.idleUntil
import unnamed.SetWallpaperEvent
import unnamed.ShadowWallpaperManagerNoLive
import java.io.File

/** The set dialog of a saved QR code wallpaper (as QRCodeWpDetailActivity shows it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowWallpaperManagerNoLive::class]) // MainApplication binds its feature services, which Robolectric connects with no binder
class QRCodeSetupWallpaperDialogTest {

    class SetEvents {
        val posted = mutableListOf<SetWallpaperEvent>()

        @Subscribe
        fun onSet(event: SetWallpaperEvent) {
            posted += event
        }
    }

    /** Opening the dialog tells no failure; "desktop" sets the saved image and then posts the set event. */
    @Test
    fun desktopSetsTheImageAndPostsTheSetEvent() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = SetEvents().also { EventBus.getDefault().register(it) }
        try {
            val saved = File("stubs/server/data/files/w1.png")
            QRCodeSetupWallpaperDialog.show(activity, QRCodeWpBean(id = 1), saved.absolutePath)
            // Idling lets the dialog show, and lets any toast it posts on opening appear, before
            // the first assertNull.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(ShadowToast.getLatestToast())
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.desktop).performClick()
            // The event comes some time after the click, so the test waits for the first one; the
            // size check below then proves that one click posts exactly one event.
            idleUntil { events.posted.isNotEmpty() }
            assertEquals(1, events.posted.size)
            assertEquals(saved.length().toInt(), ShadowWallpaperManagerNoLive.images[WallpaperManager.FLAG_SYSTEM]?.size)
            assertNull(ShadowToast.getLatestToast())
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
