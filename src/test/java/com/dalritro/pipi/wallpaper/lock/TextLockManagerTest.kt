package com.dalritro.pipi.wallpaper.lock

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.lxj.xpopup.XPopup
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class TextLockManagerTest {

    /** Every preference key is a hidden string (""): clear what this test put, for the tests after it. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /** A text lock that was switched on is restored at start: the lock service is bound again. */
    @Test
    fun restoreBindsLockServiceWhenLockIsOn() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val binder = StartServices.bind(app, TextLockService::class.java)
        TextLockManager.enableLock()

        TextLockManager.restoreLockService(app)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(binder, TextLockManager.getBinderReference()?.get())
    }

    /** The set-success dialog of a text lock switches the call voice on and off with its two options. */
    @Test
    fun setSuccessDialogSwitchesCallVoiceOnAndOff() {
        Utils.init(RuntimeEnvironment.getApplication())
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = SettingSuccessfulDialog(act, SetSuccessScene.TEXT_LOCK)
        XPopup.Builder(act).asCustom(dialog).show()
        dialog.findViewById<View>(R.id.flOpenVoice).performClick()
        assertTrue(TextLockManager.isVoiceEnabled())
        dialog.findViewById<View>(R.id.flCloseVoice).performClick()
        assertFalse(TextLockManager.isVoiceEnabled())
    }
}
