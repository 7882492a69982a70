package unnamed

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication is not in the build yet
class AlphaApplierTest {

    @Test
    fun transparencyIsAPercentageKeptWithinRange() {
        val view = View(RuntimeEnvironment.getApplication())

        AlphaApplier.applyAlpha(view, 40)
        assertEquals(0.4f, view.alpha, 0.001f)

        AlphaApplier.applyAlpha(view, 150)
        assertEquals(1f, view.alpha, 0.001f)
    }
}
