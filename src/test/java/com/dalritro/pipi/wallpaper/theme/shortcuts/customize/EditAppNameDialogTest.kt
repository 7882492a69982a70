/*
 * Tests EditAppNameDialog through its save callback. saveName shows the dialog for position 2 and
 * the name "app-1", types the given text and presses confirm. It drains the main looper after
 * showing and after the click. Each callback is recorded in saved as a (position, name) pair. A
 * typed name must come back once for position 2 and close the dialog. An empty name must produce
 * no callback and leave the dialog open.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Renaming a customised quick icon: a typed name is handed back for the item; an empty one is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class EditAppNameDialogTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private val saved = mutableListOf<Pair<Int, String>>()

    private fun saveName(typed: String): EditAppNameDialog {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = EditAppNameDialog(activity, 2, "app-1", object : EditAppNameDialog.NameSaveCallback {
            override fun onNameSaved(layoutPosition: Int, newName: String) { saved += layoutPosition to newName }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        // This lets the popup finish showing, so its views can be found before the text is set.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<EditText>(R.id.editAppNameEditText).setText(typed)
        dialog.findViewById<android.view.View>(R.id.editAppNameSure).performClick()
        // This runs the work posted by the click, such as dismissal, before the tests check saved
        // and isDismiss.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun typedNameIsSaved() {
        val dialog = saveName("Mail")
        assertEquals(listOf(2 to "Mail"), saved)
        assertTrue(dialog.isDismiss)
    }

    @Test
    fun emptyNameIsRefused() {
        val dialog = saveName("")
        assertTrue(saved.isEmpty())
        assertFalse(dialog.isDismiss)
    }
}
