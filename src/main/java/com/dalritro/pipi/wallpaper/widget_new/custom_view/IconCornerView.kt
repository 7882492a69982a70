/*
 * A stepper for the icon corner value. Each tap of tvSub or tvAdd moves curCorner by one and
 * refuses a result outside iconCorner's inclusive min and max. On success it updates tvCorner,
 * writes the value into iconCorner and passes that object to listener. updateIconCorner replaces
 * the config and resyncs curCorner.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_icon_corner.view.*

class IconCornerView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(mContext, attrs) {

    var listener: OnCornerChangeListener? = null
    var iconCorner = EditConfig.IconCorner()
    // Steps start from this value until updateIconCorner overwrites it from the config.
    var curCorner = 10

    init {
        LayoutInflater.from(mContext).inflate(R.layout.widget_detail_icon_corner, this)
        refreshCorner()
        setOnClickListeners()
    }

    private fun refreshCorner() {
        tvCorner.text = iconCorner.corner.toString()
    }


    private fun setOnClickListeners() {
        tvSub.setOnClickListener {
            val corner = curCorner - 1
            // With min 0 and curCorner 0, corner becomes -1, so the tap returns with nothing
            // changed.
            if (corner < iconCorner.min) return@setOnClickListener
            curCorner = corner
            tvCorner.text = "$curCorner"
            iconCorner.corner = curCorner
            listener?.onChanged(iconCorner)
        }

        tvAdd.setOnClickListener {
            val corner = curCorner + 1
            // This check is inclusive: a corner equal to max is still accepted.
            if (corner > iconCorner.max) return@setOnClickListener
            curCorner = corner
            tvCorner.text = "$curCorner"
            iconCorner.corner = curCorner
            listener?.onChanged(iconCorner)
        }
    }


    fun updateIconCorner(corner: EditConfig.IconCorner) {
        // The config is kept by reference, so later taps change the caller's object as well.
        iconCorner = corner
        curCorner = corner.corner
        tvCorner.text = "$curCorner"
    }


    interface OnCornerChangeListener {
        fun onChanged(corner: EditConfig.IconCorner)
    }

}
