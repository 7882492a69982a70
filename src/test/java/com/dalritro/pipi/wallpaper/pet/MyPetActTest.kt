package com.dalritro.pipi.wallpaper.pet

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ContentServerRule
import server.idleUntil

/** "My pets": a pet tapped without the overlay permission asks for it and opens the system's overlay screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class MyPetActTest {
    @get:Rule
    val server = ContentServerRule()

    /** Pets are kept under a hidden key (""): clear them for the tests after this one. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    @Test
    fun tappedPetAsksForOverlayPermission() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app) // PermissionUtils starts its screen from Utils' application
        val settings = ComponentName("com.android.settings", "com.android.settings.OverlaySettings") // the system's screen
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })
        val act = Robolectric.buildActivity(MyPetAct::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rcvMyPetList)
        idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOpen).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val trans = shadowOf(app).nextStartedActivity
        val transAct = Robolectric.buildActivity(Class.forName(trans.component!!.className) as Class<Activity>, trans).setup().get()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(transAct).nextStartedActivityForResult.intent.action)
    }
}
