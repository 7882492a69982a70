/*
 * Shows a centred popup explaining the area location request and offering two choices; each choice
 * reports a code through resultCallback and then closes the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3 as ResultCallback

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context,
    private val resultCallback: ResultCallback<Int>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(::onCloseClicked)
        findViewById<TextView>(R.id.tvOpen).setOnClickListener(::onOpenClicked)
    }

    /**
     * Close reports 0 and Open reports 1; the callback runs before dismiss, so the caller receives
     * the choice before the popup starts closing.
     */
    private fun onCloseClicked(v: View) {
        resultCallback.call(0)
        dismiss()
    }

    private fun onOpenClicked(v: View) {
        resultCallback.call(1)
        dismiss()
    }
}
