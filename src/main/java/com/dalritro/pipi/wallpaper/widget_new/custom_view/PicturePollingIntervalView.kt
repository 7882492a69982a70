/*
 * A clickable row that shows the name of a picture polling interval and lets the user pick a new
 * one from a dialog. setInterval stores the caller's interval object and shows the matching name.
 * A click opens the dialog, and its callback writes the chosen time straight into that same
 * object, refreshes the text and then notifies the listener. Call setInterval before the user
 * makes a choice, or the new time has nowhere to be stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.lxj.xpopup.XPopup as DialogBuilder

class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(
    context, attrs
) {
    /**
     * Holds the caller's object by reference, so the dialog callback changes the caller's copy
     * too.
     */
    private var interval: EditConfig.PicturePollingInterval? = null

    var listener: OnIntervalChangedListener? = null

    companion object {
        private fun showIntervalDialog(context: Context, view: PicturePollingIntervalView, view1: View) {
            // The dialog builder needs an Activity, so a click from any other kind of context does
            // nothing.
            val activity = context as? Activity ?: return
            DialogBuilder.Builder(activity)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    PicturePollingIntervalDialog(context, {
                        // If setInterval was never called this write is skipped, but the label and
                        // the listener below are still updated.
                        getInterval(view)?.interval = it.time
                        view.findViewById<TextView>(R.id.tvInterval)?.setText(it.enumName)
                        view.listener?.onIntervalChanged()
                    })
                )
                .show()
        }

        private fun getInterval(view: PicturePollingIntervalView) = view.interval
    }
    private fun observerEvents() {
        setOnClickListener {
            showIntervalDialog(context,this,it)
        }
    }

    fun setInterval(picturePollingInterval: EditConfig.PicturePollingInterval) {
        this.interval = picturePollingInterval
        // Finds the enum entry whose time equals the stored interval; with no match the label is
        // set to an empty string.
        val interval = PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull {
            it.time == picturePollingInterval.interval
        }
        findViewById<TextView>(R.id.tvInterval)?.setText(interval?.enumName ?: "")
    }

    init {
        // Inflating into this view makes tvInterval reachable through this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        observerEvents()
    }

    interface OnIntervalChangedListener {
        fun onIntervalChanged()
    }
}
