/*
 * Builds a panel that shows the date, the time, an avatar, the battery level and a line of text.
 * The date and time are stamped once in init and are not refreshed by the code here. Every view is
 * reached through findCachedViewById, so the inflated layout must contain each id used, or the
 * non-null casts throw. setTextColor paints the four text views with a gradient running from the
 * given color to endColor.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.WidgetUtils as AvatarImageLoader
import unnamed.DesktopOverlayWidget
import unnamed.StringDecoder

class XPanelSmartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context,attrs) {

    val viewCache = mutableMapOf<Int,View?>()
    /**
     * Fixed second stop of every gradient applied in setTextColor.
     */
    private val endColor = Color.parseColor(StringDecoder.decode(""))

    init {
        // Inflation must come before updateDateTime, which looks up the date and time views.
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart,this)
        updateDateTime()
    }

    private fun updateDateTime(){
        val currentTime = Calendar.getInstance()
        // Both fields are formatted from this one Calendar snapshot, so the date and the time
        // agree.
        currentTime.timeInMillis = System.currentTimeMillis()

        val tvDate = findCachedViewById(R.id.tvDate) as GradientTextView
        tvDate.text = DateFormat.format(StringDecoder.decode(""), currentTime)

        val tvTime = findCachedViewById(R.id.tvTime) as GradientTextView
        tvTime.text = DateFormat.format(StringDecoder.decode(""), currentTime)
    }

    fun setAvatar(avatarBean: CustomAvatarBean){
        (findCachedViewById(R.id.ivAvatar) as CircleImageView).visibility = View.VISIBLE
        // Any itemType other than -1, 0 or 1 leaves the view visible with its previous image.
        when (avatarBean.itemType) {
            -1 -> {
                (findCachedViewById(R.id.ivAvatar) as CircleImageView).visibility = View.GONE
            }
            1 -> {
                val resName = avatarBean.resName
                var resId = 0
                // If no bundled avatar matches resName, the previous image stays in place.
                DesktopOverlayWidget.findCustomAvatar(resName)?.let { custom ->
                    resId = custom.resId

                    (findCachedViewById(R.id.ivAvatar) as CircleImageView).setImageResource(resId)
                }
            }
            0 -> {
                val filePath = avatarBean.filePath

                // Type 0 loads a user image from the file path into the avatar view.
                AvatarImageLoader.setImageFromPath(
                    filePath,
                    findCachedViewById(R.id.ivAvatar) as CircleImageView
                )
            }
        }
    }
    fun setBattery(battery: Int) {
        val tvBattery = findCachedViewById(R.id.tvBattery) as GradientTextView
        // For example, 75 shows as 75% and sets the ring's progress to 75f. The value is not
        // clamped here.
        tvBattery.text = "$battery%"

        val pbBattery = findCachedViewById(R.id.pbBattery) as CircularProgressBar
        pbBattery.progress = battery.toFloat()
    }
    fun setText(text: String){
        val tvText = findCachedViewById(R.id.tvText) as GradientTextView
        tvText.text = text
    }
    fun setTextColor(startColor:Int){
        val tvText = findCachedViewById(R.id.tvText) as GradientTextView
        tvText.setGradientColors(intArrayOf(startColor,endColor))

        val tvBattery = findCachedViewById(R.id.tvBattery) as GradientTextView
        tvBattery.setGradientColors(intArrayOf(startColor,endColor))

        val tvDate = findCachedViewById(R.id.tvDate) as GradientTextView
        tvDate.setGradientColors(intArrayOf(startColor,endColor))

        val tvTime = findCachedViewById(R.id.tvTime) as GradientTextView
        tvTime.setGradientColors(intArrayOf(startColor,endColor))
    }

    /**
     * Only non-null lookups are stored, so an absent id is searched again on each call. clearCache
     * is needed if the child views are replaced.
     */
    fun findCachedViewById(id: Int): View? {
        var child: View? = viewCache[id]
        if (child == null) {
            child = findViewById(id)
            if (child == null) {
                return null
            }
            viewCache[id] = child
        }
        return child
    }
    fun clearCache(){
        viewCache.clear()
    }
}
