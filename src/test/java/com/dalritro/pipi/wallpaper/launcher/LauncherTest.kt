/*
 * Runs MyLauncherActivity against the content server and answers the privacy consent each way.
 * Both tests follow the same order: register the services, create the application, run the
 * function that register returned, then build the launcher. On refusal, the test checks that the
 * guest list starts, the launcher finishes, the guest list holds the server's five type-0
 * wallpapers, and a tap opens the detail. On acceptance, the test runs a single main-looper task,
 * then expects AppRuntime.isLaunchSucceeded to be true with no activity started.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.app.AlertDialog
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import server.ContentServerRule
import server.idleUntil
import unnamed.AppRuntime

/**
 * The launcher asks the privacy consent; refusing it opens the guest wallpaper list (the server's wallpapers; a tap
 * opens the detail), accepting it starts the
 * launch chain (whose first step, LauncherPresenter.initApp, stops in DeviceStatusMonitor on a resource asked
 * by its hidden name, so the test runs only the consent's answer and leaves the chain's first message queued).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LauncherTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun refusingTheConsentOpensTheGuestList() {
        // register returns a function, and that function is only invoked after
        // RuntimeEnvironment.getApplication has created the application.
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        // The latest alert dialog is the consent shown during setup; the cast fails if no dialog
        // was shown.
        val consent = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Idling runs whatever the refusal posted, so the start of the guest list is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(GuestModeWallpaperListAct::class.java.name, next.component?.className)
        assertTrue(launcher.isFinishing)
        val guest = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java, next).setup().get()
        idleUntil { guest.adapter.data.isNotEmpty() }
        assertEquals(5, guest.adapter.data.count { it.type == 0 })
        val list = guest.findViewById<RecyclerView>(R.id.rcvList)
        // Measuring and laying out creates the view holders, so that position 0 exists to be
        // clicked.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(guest).nextStartedActivity.component?.className)
    }

    @Test
    fun acceptingTheConsentStartsTheLaunch() {
        val services = StartServices.register()
        RuntimeEnvironment.getApplication()
        services()
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val consent = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Only one queued task runs here, and none of the later ones. The null check below
        // confirms that this task started no screen.
        shadowOf(Looper.getMainLooper()).runOneTask()

        assertTrue(AppRuntime.isLaunchSucceeded)
        assertEquals(null, shadowOf(launcher).nextStartedActivity)
    }
}
