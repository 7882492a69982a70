package unnamed

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.StartServices
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication's start binds services that Robolectric connects with a null name unless set first
class PetManagerTest {

    /** Every preference key is a hidden string (""): clear what this test put, for the tests after it. */
    @After
    fun clearPrefs() = SPUtils.getInstance().clear()

    /** At start init binds the pet service, which brings back the saved floating pets. */
    @Test
    fun initBindsPetServiceAndRestoresSavedPets() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val binder = StartServices.bind(app, PetService::class.java)

        SPUtils.getInstance().put(PetManager.petListKey, GsonUtils.toJson(listOf(PetBean().apply { id = 3 })))
        PetManager.init(app)
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(binder, PetManager.binderRef?.get())
        assertEquals(listOf(3), PetManager.getPets().map { it.petBean.id })
    }
}
