package unnamed

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication is not in the build yet
class StatusBarHelperTest {

    @Test
    fun onlyAnEntryIntentIsTakenForAStatusBarEntry() {
        val context = RuntimeEnvironment.getApplication()

        assertTrue(StatusBarHelper.isStatusBarIntent(StatusBarHelper.createIntent(context)))
        assertFalse(StatusBarHelper.isStatusBarIntent(Intent()))
        assertFalse(StatusBarHelper.isStatusBarIntent(null))
    }
}
