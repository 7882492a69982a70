package com.dalritro.pipi.wallpaper.core

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The image wallpaper fills the screen with the middle of an image wider than the screen, scaled to its height. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImgWallpaperServiceTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun wideImageShowsItsMiddle() {
        // red, green and blue thirds
        val image = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 100) image.setPixel(x, y, listOf(Color.RED, Color.GREEN, Color.BLUE)[x / 100])
        val file = tmp.newFile("wide.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the bean as BeanStore keeps it (WallpaperManager, which applyWallpaper asks first, has no shadow on this SDK)
        SPUtils.getInstance().put("", GsonUtils.toJson(WallPaperBean().apply { localPathBean = LocalPathBean(file.path, 0) }))

        val engine = Robolectric.setupService(ImgWallpaperService::class.java).onCreateEngine()
        val load = engine.javaClass.getDeclaredMethod("loadScaledBitmap").apply { isAccessible = true }
        val shown = load.invoke(engine) as Bitmap
        assertEquals(ScreenUtils.getScreenWidth(), shown.width)
        for (x in listOf(0, shown.width / 2, shown.width - 1)) assertEquals(Color.GREEN, shown.getPixel(x, shown.height / 2))
    }
}
