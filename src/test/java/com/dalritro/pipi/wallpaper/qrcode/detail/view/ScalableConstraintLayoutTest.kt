package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.layOut

/** The QR code detail page's overlay (WallpaperQRContainer's replace / crop-again buttons) follows the QR code's size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // MainApplication binds its feature services, which Robolectric connects with no binder
class ScalableConstraintLayoutTest {

    /** Scaled to 2 and then to 3, the overlay's buttons stand at 3 times their margin and text size. */
    @Test
    fun aSecondScaleFactorScalesFromTheOriginalSizes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val overlay = LayoutInflater.from(activity)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, FrameLayout(activity), false) as ScalableConstraintLayout
        val button = overlay.findViewById<TextView>(R.id.tv_btn_re_crop_qrcode)
        val margin = (button.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val textSize = button.textSize
        layOut(overlay)
        for (factor in listOf(2f, 3f)) {
            overlay.scaleFactor = factor
            layOut(overlay)
        }
        assertEquals(margin * 3, (button.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        assertEquals(textSize * 3, button.textSize, 0.01f)
    }
}
