package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.os.Looper
import android.view.InflateException
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.layOut

/**
 * The quick-icon screen opens on its guide; the guide's "start" closes it and plays the end animation; the list's add button
 * adds a row. A row's app icon opens the app chooser (which stops on a hidden colour); once the row has an app, its name
 * opens the rename dialog.
 */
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

    @Test
    fun rowOpensAppChooserAndRenameDialog() {
        val act = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView)
        layOut(list)
        // the chooser stops while inflating its index bar, whose colour is a hidden string (FastIndexView.java:44)
        val chooser = assertThrows(InflateException::class.java) {
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.originalAppIcon).performClick()
        }
        assertTrue(chooser.message!!.contains("dialog_customize_quick_choose_app"))

        // what the chooser hands the row for an app
        (list.adapter as CustomizeQuickIconAdapter).onItemSelected(0, CustomizeQuickBean().apply { appPackName = act.packageName; themeAppName = "app" })
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.themeAppName).performClick()
        assertEquals("app", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editAppNameEditText).text.toString())
    }
}
