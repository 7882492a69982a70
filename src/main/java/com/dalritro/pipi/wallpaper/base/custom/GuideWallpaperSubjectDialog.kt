/*
 * A full-screen guide popup that points the user at a hot-subject image. Tapping that image
 * records a tracking event, starts the hot-subject wallpaper list activity and closes the popup,
 * while a tap on the rest of the popup view only closes it. Opening the popup records an event in
 * onShow. The click handler and onDismiss share showAd4GuideDismiss, so leaving through the image
 * suppresses the close event and the DismissCallback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import unnamed.EventTracker
import unnamed.StringDecoder

class GuideWallpaperSubjectDialog(
    var mContext: Context,
    var callback: DismissCallback? = null
) : BaseFullScreenPopupView(mContext) {
    // When true, dismissing reports the close event and notifies the callback
    var showAd4GuideDismiss = true

    override fun onCreate() {
        super.onCreate()
        // Closing from here leaves showAd4GuideDismiss true, so onDismiss records the close event
        // and notifies the callback.
        popupImplView.setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.imgSubject)
                .setOnClickListener {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
                    // Must run before dismiss(), since onDismiss checks this flag to tell a
                    // navigation tap from a plain close.
                    showAd4GuideDismiss = false
                    dismiss()
                }
    }
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback?.close()
        }
    }
    /**
     * Notified from onDismiss only while showAd4GuideDismiss is true, so it does not fire after
     * the image tap.
     */
    interface DismissCallback {
        fun close()
    }


    override fun getImplLayoutId(): Int = R.layout.guide_look_hot_subject


}
