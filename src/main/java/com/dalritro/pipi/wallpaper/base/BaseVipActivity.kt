/*
 * Base for VIP purchase screens that reacts to payment results and back presses. The shared
 * companion eventHelper decides which EventBus events are posted, and it is cleared when any
 * instance is destroyed. View lookups are memoized in viewCache2.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.NewUserGiftHelper
import unnamed.PayResultListener
import unnamed.PayVipEvent
import unnamed.StringDecoder
import unnamed.PageEvent

/**
 *<pre>
 * @desc : vip购买页面
 *</pre>
 */
abstract class BaseVipActivity : BaseActivity(), PayResultListener {

    companion object {
        /**
         * Companion-level, so every instance of every subclass shares one value.
         */
        var eventHelper: EventHelper? = null
    }

    val viewCache2: MutableMap<Int, View> = LinkedHashMap()

    override fun onBackPressed() {
        // PageEvent is posted only when the screen was opened from the transparent page.
        if (eventHelper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(PageEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        eventHelper = null
    }



    /**
     * Starts the gift helper, dismisses any popup still held by the reference, posts PayVipEvent
     * only for the matching source page, then closes the screen.
     */
    override fun onPaySuccess(price: Int) {
        NewUserGiftHelper.start()

        WallPaperModuleHelper.getPopupReference()?.get()?.dismiss()

        if (eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(
                PayVipEvent()
            )
        }
        finish()
    }

    override fun clearViewCache() {
        viewCache2.clear()
    }

    override fun findCachedView(id: Int): View? {
       return viewCache2[id] ?: findViewById<View>(id)?.also {
            viewCache2[id] = it
        }
    }
}
