/*
 * Full-screen guide popup that plays a finger animation over the charge button. Tapping the
 * background closes it. Tapping ivCharge calls callback.onChargeClick and then closes it. If
 * neither tap happens, the popup closes itself after 3 seconds.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetChargeAnim4VideoCommunityDialog(
    context: Context,
    var callback: ChargeCallback? = null
) : BaseFullScreenPopupView(context) {
    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()
    var mContext = context

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }

    override fun onCreate() {
        super.onCreate()
        // Shows the finger image before starting the animation loaded from charge_detail_guide.
        findCachedView(R.id.imgChargeGuideFinger)?.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        (findCachedView(R.id.imgChargeGuideFinger) as ImageView).startAnimation(animation)
        popupImplView.setOnClickListener { dismiss() }
        // ivCharge is found directly on popupImplView, not through the view cache.
        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { v ->
            callback?.onChargeClick()
            dismiss()
        }
        // 3 秒后自动关闭
        (findCachedView(R.id.imgChargeGuideFinger) as? ImageView)?.postDelayed({
            // The delayed task still runs after a manual close, so isShow() prevents a second
            // dismiss.
            if (isShow()) {
                dismiss()
            }
        }, 3000)
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    interface ChargeCallback {
        fun onChargeClick()
        fun onProgress(progress: Int)
    }

    /**
     * Returns the cached view, or looks it up and caches it when found.
     */
    override fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }
}
