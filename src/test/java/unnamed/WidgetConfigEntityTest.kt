/*
 * Checks that a WidgetConfigEntity for the Calender_Student_22 widget gives back, through
 * parseConfig, the StudentCalendarConfig stored with setConfigFromObject. It also checks that
 * parseConfig gives null when configJson is not valid JSON.
 */
package unnamed

import android.graphics.Color
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class WidgetConfigEntityTest {

    @Test
    fun savedConfigIsReadBackForTheWidget() {
        val entity = WidgetConfigEntity(widgetCode = WidgetType.Calender_Student_22.code)
        entity.setConfigFromObject(StudentCalendarConfig(gender = 1, textColor = ColorBean.fromColor(Color.RED)))

        val config = entity.parseConfig(StudentCalendarConfig::class.java)!!
        // A gender of 1 reads back with isBoy false.
        assertFalse(config.isBoy)
        // The check uses equals, so the round trip must keep both the red color and the false flag
        // that fromColor gives.
        assertEquals(ColorBean(Color.RED, false), config.textColor)
    }

    @Test
    fun brokenConfigJsonGivesNoConfig() {
        // "{" is cut-off JSON; the test expects null from parseConfig rather than an exception.
        val entity = WidgetConfigEntity(widgetCode = WidgetType.Calender_Student_22.code, configJson = "{")
        assertNull(entity.parseConfig(StudentCalendarConfig::class.java))
    }
}
