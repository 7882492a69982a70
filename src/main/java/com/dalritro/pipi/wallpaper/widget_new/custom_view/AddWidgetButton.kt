/*
 * Compound view that inflates one layout holding a button row (icon plus text) and a Lottie
 * loading animation, and switches between them. Init applies optional XML attributes for text,
 * icon, icon visibility and text color, then starts in the button state. showLoading and
 * showButton toggle which child is visible and the view's enabled flag. A separate map caches
 * views found by id.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

class AddWidgetButton  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * These lazy lookups first run inside init, after the inflate call has added the children.
     */
    private val llButton: LinearLayout by lazy { findViewById(R.id.llButton) }
    private val ivIcon: ImageView by lazy { findViewById(com.melvalia.ydzmbz.R.id.ivIcon) }
    private val tvText: TextView by lazy { findViewById(com.melvalia.ydzmbz.R.id.tvText) }
    private val laLoading: LottieAnimationView by lazy { findViewById(R.id.laLoading) }

    init {
        // Passing this as root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(it, R.styleable.AddWidgetButton)
            // Indices into R.styleable.AddWidgetButton
            val text = typeArray.getString(3) ?: ""
            val icon = typeArray.getResourceId(1, R.mipmap.icon_play_widget_detail)
            // The int is applied unchanged as a visibility, so it must match View constants such
            // as VISIBLE or GONE.
            val iconVisible = typeArray.getInt(2, View.VISIBLE)
            val textColor = typeArray.getColor(0, Color.WHITE)
            ivIcon.visibility = iconVisible
            tvText.setTextColor(textColor)
            setText(text)
            setIcon(icon)
            typeArray.recycle()
        }
        // Runs even when attrs is null, so every new instance starts in the button state.
        showButton()
    }

    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setIconVisible(visible: Int) {
        ivIcon.visibility = visible
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun showButton() {
        isEnabled = true
        llButton.visibility = View.VISIBLE
        laLoading.visibility = View.GONE
    }

    fun showLoading() {
        isEnabled = false
        llButton.visibility = View.GONE
        laLoading.visibility = View.VISIBLE
    }

    val views: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Remove all views from cache.
     */
    fun clearViews() = views.clear()

    /**
     * Find cached view by [id].
     */
    fun findCachedViewById(id: Int): View? {
        // A found view is stored for later calls; an id not found is never cached, so each call
        // for it searches the tree again.
        var cachedView: View? = views[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView == null) return null
            views[id] = cachedView
        }
        return cachedView
    }
}
