package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ContentServerRule
import server.idleUntil

/** The user info page shows the server's age and gender; the age dialog sends the picked age and the row shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class UserInfoActivityTest {
    @get:Rule
    val server = ContentServerRule()

    @Test
    fun ageDialogSendsThePickedAge() {
        val act = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        val ageRow = act.findViewById<View>(R.id.userInfoAgeInclude)
        val age = ageRow.findViewById<TextView>(R.id.info)
        idleUntil { age.text == "age-2" }
        assertEquals("sex-2", act.findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text)

        ageRow.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        idleUntil { age.text == "age-1" }
        assertEquals("age-1", age.text)
    }
}
