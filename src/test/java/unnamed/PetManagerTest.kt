package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.pet.PetService
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetManagerTest {

    /** init binds the pet service; with no saved pets the pet list stays empty. */
    @Test
    fun initBindsPetService() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val binder = Robolectric.buildService(PetService::class.java).create().get()
            .onBind(Intent(app, PetService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PetService::class.java), binder)

        PetManager.init(app)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(binder, PetManager.binderRef?.get())
        assertTrue(PetManager.getPets().isEmpty())
    }
}
