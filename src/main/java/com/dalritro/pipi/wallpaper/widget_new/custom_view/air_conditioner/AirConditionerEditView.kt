/*
 * An edit panel for the air conditioner widget that reports user actions to an EditListener and
 * keeps the effect flag of a bound EditConfig.AirConditioner. bindConfig must be called first:
 * until then, the open button and the effect checkbox do nothing. In control mode, the effect
 * group is hidden and checkbox changes are ignored. Otherwise, toggling the checkbox writes the
 * new value into the bound config object and notifies the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_air_conditioner.view.*

class AirConditionerEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    // The property initializers declared below run after this block, so setting
    // airConditionerConfig or listener here would be reset to null.
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_air_conditioner, this)

        //设置浮窗权限
        tvFloat.visibility = if (Build.VERSION.SDK_INT >= 23) VISIBLE else GONE
        tvFloat.setOnClickListener {
            requestOverlayPermission(it)
        }

        cbEffect.setOnCheckedChangeListener(this::onEffectToggled)
        tvOpen.setOnClickListener(this::onOpenClick)
        tvPreview.setOnClickListener(this::onPreviewClick)
    }

    private fun onPreviewClick(v: View) {
        listener?.onPreviewClick()
    }

    // In control mode, the click goes to onControlClick. Otherwise it goes to onEffectClick.
    private fun onOpenClick(v: View) {
        val config = airConditionerConfig ?: return

        if (config.control) {
            listener?.onControlClick()
        } else {
            listener?.onEffectClick()
        }
    }

    // Setting cbEffect.isChecked in bindConfig also fires this callback. The equality guard keeps
    // that programmatic change from being reported as a user change.
    private fun onEffectToggled(buttonView: CompoundButton, isChecked: Boolean) {
        val config = airConditionerConfig ?: return
        if (config.control) return
        if (config.effect == isChecked) return

        // This changes the caller's config object in place, so the caller sees the new effect
        // value without further calls.
        config.effect = isChecked
        listener?.onEffectChanged(isChecked)
    }

    fun bindConfig(config: EditConfig.AirConditioner) {
        // The config is stored before the checkbox is set. That way, the toggle callback it
        // triggers already sees the new config and its matching effect value.
        this.airConditionerConfig = config

        gpEffect.visibility = if (config.control) GONE else VISIBLE
        cbEffect.isChecked = config.effect
    }

    private var airConditionerConfig: EditConfig.AirConditioner? = null
    // Overlay permission is requested only on API 23 and above, the same level at which tvFloat is
    // shown.
    private fun requestOverlayPermission(view: View) {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                }
            })
        }
    }

    // While this is null, all panel events are dropped.
    var listener: EditListener? = null

    interface EditListener {
        fun onPreviewClick()
        fun onControlClick()
        fun onEffectClick()
        fun onEffectChanged(effect: Boolean)
    }
}
