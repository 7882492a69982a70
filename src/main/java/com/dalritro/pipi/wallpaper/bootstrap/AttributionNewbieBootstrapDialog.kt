package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.layout_dialog_attribution_newbie_bootstrap.view.*
import unnamed.EventTracker
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder

/**
 * Attribution newbie guide dialog
 * @param wallpaperId Previewed wallpaper ID
 * @param listener Listener for user selection (set wallpaper/set skin)
 * @param showType 0: Show set wallpaper first, 1: Show set skin directly
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    /**
     * Listener callback
     */
    val listener: Listener?,
    var showType: Int = 0  // 0: Set wallpaper first, 1: Set skin directly
): BaseFullScreenPopupView(context) {

    companion object {
        /** Whether the set skin step has been shown; once true, the dialog is no longer shown */
        private var skinShown: Boolean = false

        /**
         * Show "Attribution" newbie guide dialog
         * @param activity Current activity
         * @param wallpaperId Previewed wallpaper ID
         * @param listener Listener for user selection
         * @param showType 0: Show set wallpaper first, 1: Show set skin directly
         */
        fun show(activity: Activity, wallpaperId: Int, listener: Listener, showType: Int = 0) {
            // If skin has been shown, return directly
            if (isSkinShown()) {
                return
            }

            // Create new dialog instance
            val dialog = AttributionNewbieBootstrapDialog(activity, wallpaperId, listener, showType)

            // Create and show Dialog
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
        }

        /**
         * Check if skin has been shown
         */
        fun isSkinShown(): Boolean = skinShown

        /**
         * Set skin shown status
         */
        fun setSkinShown(shown: Boolean) {
            skinShown = shown
        }
    }

    /**
     * User selection listener
     */
    interface Listener {
        /** User selected set wallpaper */
        fun onWallpaperSelected()

        /** User selected set skin */
        fun onSkinSelected()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_attribution_newbie_bootstrap

    override fun onCreate() {
        // Logging records

        if (showType == 0) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentId = wallpaperId.toString()
            ))
        } else {
            // Type 1: Show set skin directly
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentId = wallpaperId.toString()
            ))
        }

        // Handle according to showType
        if (showType == 1) {
            // Type 1: Show set skin directly
            // Mark skin has been shown
            skinShown = true

            // Hide set wallpaper
            setWallpaper.visibility = View.GONE
            setWallpaperHint.visibility = View.GONE

            // Show set skin
            setSkin.visibility = View.VISIBLE
            setSkinHint.visibility = View.VISIBLE
        }

        // Blank area
        blank.setOnClickListener {
            // If set wallpaper is displayed, clicking blank hides it first
            if (setWallpaper.visibility == View.VISIBLE) {
                // Hide set wallpaper
                setWallpaper.visibility = View.GONE
                setWallpaperHint.visibility = View.GONE

                // Logging records
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallpaperId.toString()
                ))
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallpaperId.toString()
                ))

                // Show set skin
                setSkin.visibility = View.VISIBLE
                setSkinHint.visibility = View.VISIBLE

                // Mark skin has been shown
                skinShown = true
            } else {
                // Otherwise log and close the dialog
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallpaperId.toString()
                ))
                dismiss()
            }
        }

        // Set Wallpaper
        setWallpaper.setOnClickListener {
            // Logging records
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentId = wallpaperId.toString()
            ))
            dismiss()

            // Callback to user
            listener?.onWallpaperSelected()
        }

        // Set Skin
        setSkin.setOnClickListener {
            // Logging records
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentId = wallpaperId.toString()
            ))
            dismiss()

            // Callback to user
            listener?.onSkinSelected()
        }
    }
}
