/*
 * Shows one set of earbuds and case with a Lottie animation, per-part battery bars and text,
 * charging icons and a name, in one of the AirpodsStyleEnum looks. setStyle must run first: it
 * inflates the layout, starts loading the style's animation from assets, applies the style's
 * images and colours, and only then stores contentView. Until then setBattery and setName return
 * without doing anything. Each later setStyle call discards the old layout and any values set on
 * it, so battery and name must be set again.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import com.airbnb.lottie.LottieComposition as AnimationComposition
import com.airbnb.lottie.LottieCompositionFactory as EffectAnimationLoader
import unnamed.StringDecoder

class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Null until setStyle finishes. It then holds the inflate result, which is this view itself,
     * because inflating with a root attaches the layout and returns that root.
     */
    private var contentView: View? = null

    private fun applyAnimation(
        animationView: LottieAnimationView,
        style: AirpodsStyleEnum,
        composition: AnimationComposition
    ) {
        // The image folder is set before the composition so that images the animation refers to
        // resolve from the folder built around style.resName. Progress is reset so that playback
        // starts from the first frame.
        animationView.imageAssetsFolder = StringDecoder.decode("") + style.resName + StringDecoder.decode("")
        animationView.setComposition(composition)
        animationView.progress = 0f
        animationView.playAnimation()
    }

    fun setBattery(battery: Int, isCharging: Boolean) {
        val view = contentView ?: return
        // Drawable levels span 0 to 10000, so a percentage is scaled by 100. For example, battery
        // 45 gives level 4500, and the same level and text go to left, right and case alike.
        val level = 100 * battery
        view.findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = level
        view.findViewById<ImageView>(R.id.ivRightBattery).drawable.level = level
        view.findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = level
        view.findViewById<TextView>(R.id.tvLeftBattery).text = "$battery%"
        view.findViewById<TextView>(R.id.tvRightBattery).text = "$battery%"
        view.findViewById<TextView>(R.id.tvCaseBattery).text = "$battery%"
        // One flag covers all three charge icons, and GONE rather than INVISIBLE lets hidden icons
        // take no space.
        val charge = if (isCharging) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.ivLeftCharge).visibility = charge
        view.findViewById<ImageView>(R.id.ivRightCharge).visibility = charge
        view.findViewById<ImageView>(R.id.ivCaseCharge).visibility = charge
    }

    fun setName(name: String) {
        val view = contentView ?: return
        view.findViewById<TextView>(R.id.tvName).text = name
    }

    fun setStyle(widgetCode: String) {
        // Clears any previously inflated style so that repeated calls don't stack layouts inside
        // this frame.
        removeAllViews()
        // An unknown widgetCode falls back to Xiao rather than failing.
        val style =
            AirpodsStyleEnum.values().firstOrNull { it.widgetCode == widgetCode } ?: AirpodsStyleEnum.Xiao
        val view = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)
        // The composition may arrive later, and applyAnimation runs only when it does. The asset
        // name and the image folder both come from style.resName.
        EffectAnimationLoader.fromAsset(context, StringDecoder.decode("") + style.resName + StringDecoder.decode(""))
            .addListener {
                applyAnimation(animationView, style, it)
            }
        // Only Xiao and Taikongren swap in their own images and text colours. Any other style
        // keeps what the layout defines and differs only by its animation.
        when (style) {
            AirpodsStyleEnum.Xiao -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(Color.parseColor(StringDecoder.decode("")))
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(Color.parseColor(StringDecoder.decode("")))
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(Color.parseColor(StringDecoder.decode("")))
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }

            AirpodsStyleEnum.Taikongren -> {
                view.findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                view.findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                view.findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)
                view.findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                view.findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                view.findViewById<TextView>(R.id.tvLeftBattery).setTextColor(Color.parseColor(StringDecoder.decode("")))
                view.findViewById<TextView>(R.id.tvRightBattery).setTextColor(Color.parseColor(StringDecoder.decode("")))
                view.findViewById<TextView>(R.id.tvCaseBattery).setTextColor(Color.parseColor(StringDecoder.decode("")))
                view.findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }

            else -> {}
        }
        // Assigned last, so the setters start working only once the new layout is fully set up.
        contentView = view
    }
}
