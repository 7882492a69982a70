package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The quick-icon screen opens on its guide; the guide's "start" closes it and plays the end animation; the list's add button adds a row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class UserCustomizeQuickIconActivityTest {

    @Test
    fun guideClosesAndAddButtonAddsARow() {
        val act = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val guide = ShadowDialog.getLatestDialog()
        guide.findViewById<View>(R.id.label_3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, guide.isShowing)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.guideEndAnimation).visibility)

        val list = act.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView)
        val rows = list.adapter!!.itemCount
        (list.adapter as CustomizeQuickIconAdapter).footerLayout!!.findViewById<View>(R.id.addAppIconView).performClick()
        assertEquals(rows + 1, list.adapter!!.itemCount)
    }
}
