/*
 * Drives the charging-animation maker from the picker to its set button: a fake media store offers
 * one video, the picker's dialog picks it, and the maker that opens carries its path. Tapping set
 * without the overlay permission starts an intermediate activity, which asks the system's
 * overlay-permission screen for a result, and the charge feature stays off meanwhile.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContentResolver
import java.io.File

/** "Make a charging animation": the video picked opens the maker; setting it without the overlay permission opens the system's overlay screen first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class MakeChargeoActivityTest {

    /** The maker's counters sit under hidden keys (""): clear them for the tests after this one. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    @Test
    fun pickedVideoAsksForOverlayBeforeItIsSet() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app) // PermissionUtils starts its screen from Utils' application
        // The file only has to exist in the cache folder; its path and length go into the media
        // store row below.
        val video = File(app.cacheDir, "local.mp4").apply { writeBytes(ByteArray(16)) }
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        // the device's media store holds one video (columns in the order the picker asks them)
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // Any query gets the requested columns and one row, whose values are matched to those
            // columns by position, so a change to the picker's projection needs a matching change
            // to this row.
            override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(columns).apply { addRow(arrayOf<Any>(8L, video.path, "video/mp4", video.length(), 40, 80)) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        // Granted before the tap so that the picker's read of the media store passes its
        // permission check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val settings = ComponentName("com.android.settings", "com.android.settings.OverlaySettings") // the system's screen
        // Registering an activity with this action, the default category and a package-scheme
        // filter lets the overlay-permission intent resolve on Robolectric's package manager.
        shadowOf(app.packageManager).addActivityIfNotPresent(settings)
        shadowOf(app.packageManager).addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("package") })

        selector.findViewById<View>(R.id.makeCharge).performClick()
        // Item 0 of the dialog raised by the click is the choice that opens the maker for the
        // picked video.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val intent = shadowOf(selector).nextStartedActivity
        assertEquals(MakeChargeoActivity::class.java.name, intent.component?.className)
        val maker = Robolectric.buildActivity(MakeChargeoActivity::class.java, intent).setup().get()
        assertEquals(video.path, maker.getWallpaperParams()!!.path)

        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // The next screen is started from the application, not the maker, so its intent is read
        // from the application's shadow and its class is loaded by name.
        val trans = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val transAct = Robolectric.buildActivity(Class.forName(trans.component!!.className) as Class<Activity>, trans).setup().get()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(transAct).nextStartedActivityForResult.intent.action)
        // The permission was never granted, so the charge feature must still be off.
        assertFalse(ChargeManager.isChargeEnabled())
    }
}
