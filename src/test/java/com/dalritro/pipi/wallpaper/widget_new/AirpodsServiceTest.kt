package com.dalritro.pipi.wallpaper.widget_new

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowSettings
import unnamed.StringDecoder

/**
 * With an AirPods widget style saved, the AirPods service opens the app when a bluetooth device connects; the AirPods
 * permission dialog shows the bluetooth step done once the permission is granted.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AirpodsServiceTest {

    @Test
    fun connectedDeviceOpensTheApp() {
        val services = StartServices.register()
        val app = RuntimeEnvironment.getApplication()
        services()
        // what the AirPods screen saves for the style picked from the server's list
        AirpodsManager.getInstance().saveConfig(AirpodsConfig(widgetCode = "airpods-pro"))
        val started = generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.component?.className }.toList()
        assertTrue(AirpodsService::class.java.name in started)
        val service = Robolectric.buildService(AirpodsService::class.java).create()
        try {
            val device = app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice("00:11:22:33:44:55")
            // the connection broadcast's action and extra key are hidden names ("")
            app.sendBroadcast(Intent(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), device))
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        } finally {
            service.destroy()
            AirpodsManager.getInstance().clearConfig()
        }
    }

    @Test
    fun permissionDialogShowsGrantedBluetooth() {
        val app = StartServices.start()
        // on Android 12 and up the user granted the bluetooth permission (and the overlay one) in the settings
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        ShadowSettings.setCanDrawOverlays(true)
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AirpodsPermissionDialog(act, resultCallback = {})
        XPopup.Builder(act).asCustom(dialog).show()

        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tvBluetoothGuide).visibility)
    }
}
