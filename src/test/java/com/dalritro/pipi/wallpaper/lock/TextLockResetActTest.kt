package com.dalritro.pipi.wallpaper.lock

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.secret.IssuesEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Forgot password: the reset screen asks the secret question; a wrong answer does not open drawing a new pattern. */
@RunWith(RobolectricTestRunner::class)
class TextLockResetActTest {

    @Test
    fun wrongSecretAnswerKeepsResetClosed() {
        TextLockManager.saveLockData(IssuesEnum.issues_1.key, "cat")
        val act = Robolectric.buildActivity(TextLockResetAct::class.java).setup().get()

        act.findViewById<TextView>(R.id.tvNextSet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.answer).setText("dog")
        dialog.findViewById<TextView>(R.id.confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, act.step)
        assertEquals("cat", TextLockManager.getLockExtra())
    }
}
