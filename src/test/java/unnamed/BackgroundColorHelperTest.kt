package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication is not in the build yet
class BackgroundColorHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aPickedPictureIsShownAndAnyOtherChoiceGoesToTheFallback() {
        val view = ImageView(context)
        var fallbacks = 0

        BackgroundColorHelper.applyBackground(context, view, BackgroundColorChoose.createWithColor("#000000")) { fallbacks++ }
        assertEquals(1, fallbacks)

        val file = File(context.cacheDir, "bg.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = BackgroundColorChoose(0).apply { filePath = file.path }
        BackgroundColorHelper.applyBackground(context, view, picked) { fallbacks++ }

        assertEquals(1, fallbacks)
        assertNotNull(view.drawable)
    }
}
