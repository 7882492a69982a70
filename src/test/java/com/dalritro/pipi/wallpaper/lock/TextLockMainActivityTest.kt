package com.dalritro.pipi.wallpaper.lock

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ContentServerRule
import server.idleUntil

/**
 * The text-lock screen lists the server's wallpapers: one tapped opens the detail that sets the lock, and the
 * settings icon opens the lock's parameters, whose rows are read and which then stop on their hidden hint colours
 * (Color.parseColor(""), TextLockParameterView.kt:178).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class TextLockMainActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun listOpensDetailAndSettingsOpenParameters() {
        val act = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.textLockRecycler)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)

        act.findViewById<View>(R.id.textLockSettingIcon).performClick()
        val parameters = shadowOf(act).nextStartedActivity
        assertEquals(TextLockParameterActivity::class.java.name, parameters.component?.className)
        val stop = assertThrows(RuntimeException::class.java) { Robolectric.buildActivity(TextLockParameterActivity::class.java, parameters).setup() }
        val cause = generateSequence<Throwable>(stop) { it.cause }.last()
        assertTrue(cause.stackTrace.any { it.methodName == "updatePermissionHints" })
    }
}
