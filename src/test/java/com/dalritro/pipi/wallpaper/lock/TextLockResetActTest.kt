package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import android.app.Application
import org.robolectric.annotation.Config
import org.junit.After
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The secret question as the lock's set-up (PwdProtectDialog) and TextLockResetAct's "forgot password"
 * (PwdForgetDialog) show it; the reset screen itself can't inflate here (TextLockerView's colours are hidden strings).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class TextLockResetActTest {

    /** Every preference key is a hidden string (""): clear what this test put, for the tests after it. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    private fun answer(text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.answer).setText(text)
        dialog.findViewById<TextView>(R.id.confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun secretAnswerIsSavedAndAWrongOneOpensNoReset() {
        Utils.init(RuntimeEnvironment.getApplication())
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()
        XPopup.Builder(act).asCustom(PwdProtectDialog(act) { results.add("set $it") }).show()
        answer("cat")
        assertEquals("cat", TextLockManager.getLockExtra())

        XPopup.Builder(act).asCustom(PwdForgetDialog(act) { results.add("reset $it") }).show()
        answer("dog")
        assertEquals(listOf("set 1"), results)
        assertEquals("cat", TextLockManager.getLockExtra())
    }
}
