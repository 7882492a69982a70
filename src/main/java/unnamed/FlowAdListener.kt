/*
 * When a flow ad finishes loading, this listener rebuilds the slot's extra view as a white 296×286
 * dp frame with 16 dp padding on the top and sides. It then shows the ad inside that frame.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.melvalia.ydzmbz.R

class FlowAdListener(private val activity: Activity) : AdListener3() {

    override fun onAdLoaded(adSlot: AdSlot2) {
        val extra = adSlot.extra
        // Only a ViewGroup extra can host the frame; with any other extra the loaded ad is never
        // shown.
        if (extra is ViewGroup) {
            extra.removeAllViews()
            val parent = FrameLayout(activity)
            parent.background = activity.resources?.getDrawable(R.drawable.bg_white_c16)
            parent.setPadding(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), 0)
            extra.addView(parent, FrameLayout.LayoutParams(ConvertUtils.dp2px(296f), ConvertUtils.dp2px(286f)))
            val container = AdContainer()
            container.setContainer(parent)
            adSlot.showAd(activity, container)
        }
    }

}
