/*
 * Full-screen guide popup that invites the user to open the pet screen. onCreate wires two taps. A
 * tap anywhere on the popup records an event and closes it. A tap on the pet image records an
 * event, starts PetAct and clears showAd4GuideDismiss before closing. onDismiss reads that flag,
 * so callback.close runs after the other dismissals but not after the pet tap.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 引导设置宠物显示的弹窗
 */
class GuidePetDialog(
    context: Context,
    var callback: CloseCallback? = null
) : BaseFullScreenPopupView(context) {
    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()


    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * Looks in the cache first, falls back to findViewById and stores only non-null results.
     * clearViewCache empties the cache.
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

    var mContext = context
    /**
     * Must be cleared before dismiss() in the pet tap, because onDismiss checks it when deciding
     * whether to call the callback.
     */
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_pet
    }

    override fun onCreate() {
        super.onCreate()

        popupImplView.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        (findCachedView(R.id.imgHomePet) as ImageView).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // Placed before dismiss() so that the onDismiss triggered by this tap skips
            // callback.close.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Records an analytics event each time the popup appears.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            callback?.close()
        }
    }

    interface CloseCallback {
        fun close()
    }
}
