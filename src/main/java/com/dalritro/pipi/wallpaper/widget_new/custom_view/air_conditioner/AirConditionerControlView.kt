/*
 * A custom ConstraintLayout that draws an air conditioner widget face from an
 * AirConditionerWidgetState. bindState turns the state into icons, text and visibility, while
 * applyBackground and setBackgroundAlpha style only the ivBg background image. The child views
 * come from the layout inflated in init, so callers can use any method once the view is
 * constructed.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import kotlinx.android.synthetic.main.view_widget_creativity_air_conditioner_control.view.*
import unnamed.AlphaApplier
import unnamed.BackgroundColorHelper

class AirConditionerControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner_control, this)
    }


    fun applyBackground(choose: BackgroundColorChoose) {
        // The trailing lambda clears ivBg to a transparent image when the helper invokes it.
        BackgroundColorHelper.applyBackground(context, ivBg, choose) {
            ivBg.setImageResource(android.R.color.transparent)
        }
    }

    fun setBackgroundAlpha(alpha: Int) {
        AlphaApplier.applyAlpha(ivBg, alpha)
    }

    /**
     * When the unit is on, each indicator is made visible and then set from the state. When it is
     * off, all seven are hidden and their icons and text are left as they were.
     */
    fun bindState(data: AirConditionerWidgetState) {
        if (data.state) {
            ivMode.visibility = VISIBLE
            tvWindSpeed.visibility = VISIBLE
            ivWindSpeed.visibility = VISIBLE
            tvWindDirection.visibility = VISIBLE
            ivWindDirection.visibility = VISIBLE
            tvTemperature.visibility = VISIBLE
            tvTemperature2.visibility = VISIBLE


            // Only mode 2 picks the hot icon. Any other value, such as 0 or 1, shows the cold
            // icon.
            ivMode.setImageResource(if (data.mode == 2) R.mipmap.ic_widget_creativity_air_conditioner_hot else R.mipmap.ic_widget_creativity_air_conditioner_cold)
            // Speeds 2 and 3 have their own icons. Any other value, such as 0 or 5, falls back to
            // the speed1 icon.
            ivWindSpeed.setImageResource(when (data.windSpeed) {
                2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                3 -> {
                    R.mipmap.ic_widget_creativity_air_conditioner_speed3
                }
                else -> {
                    R.mipmap.ic_widget_creativity_air_conditioner_speed1
                }
            })

            // These lines override the VISIBLE set above, so the direction label and icon show
            // only when windDirection is exactly 1.
            val isDirectionOn = data.windDirection == 1
            tvWindDirection.visibility = if (isDirectionOn) VISIBLE else INVISIBLE
            ivWindDirection.visibility = if (isDirectionOn) VISIBLE else INVISIBLE

            // Only tvTemperature gets text. tvTemperature2 keeps whatever the layout gave it.
            tvTemperature.text = "${data.temperature}"
        } else {
            // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not
            // shift when the unit turns on or off.
            ivMode.visibility = INVISIBLE
            tvWindSpeed.visibility = INVISIBLE
            ivWindSpeed.visibility = INVISIBLE
            tvWindDirection.visibility = INVISIBLE
            ivWindDirection.visibility = INVISIBLE
            tvTemperature.visibility = INVISIBLE
            tvTemperature2.visibility = INVISIBLE
        }
    }
}
