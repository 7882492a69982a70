package com.dalritro.pipi.wallpaper.pet

import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** A pet's detail keeps its pet when Android makes the screen again (a rotation) and lets it go once closed. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PetDetailActTest {

    @Test
    fun recreatedDetailKeepsItsPet() {
        StartServices.start()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        PetDetailAct.start(list, PetBean().apply { id = 7; wallpaperName = "pet-7" })
        val screen = Robolectric.buildActivity(PetDetailAct::class.java, shadowOf(list).nextStartedActivity).setup()
        screen.recreate()
        // the screen made again offers to open the pet (not yet one of the user's pets)
        val open = screen.get().findViewById<View>(R.id.tvOpenPet)
        assertEquals(R.mipmap.img_open_pet, shadowOf(open.background).createdFromResId)

        screen.pause().stop().destroy()
        assertNull(PetDetailAct.getCurrentPet())
    }
}
