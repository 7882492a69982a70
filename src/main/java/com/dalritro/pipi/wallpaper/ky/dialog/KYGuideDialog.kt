/*
 * Full-screen guide popup where a tap anywhere on the content closes it, while a tap on the video
 * image opens WebViewActivity and then closes it. It also keeps a flag, true by default, that
 * callers can set and read.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity

import kotlinx.android.synthetic.main.guide_ku_yin.view.*

class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {

    private var showAd4GuideDismiss = true

    fun setShowAd4GuideDismiss(show: Boolean) {
        showAd4GuideDismiss = show
    }

    fun isShowAd4GuideDismiss(): Boolean = showAd4GuideDismiss

    override fun getImplLayoutId() = R.layout.guide_ku_yin

    override fun onCreate() {
        super.onCreate()
        // The listener is on the whole content view, so any tap not taken by imgVideo closes the
        // guide.
        popupContentView.setOnClickListener { dismiss() }
        // WebViewActivity is started before dismiss, using the context passed to the constructor.
        imgVideo.setOnClickListener {
            WebViewActivity.start(mContext)
            dismiss()
        }
    }

    interface ErrorConsumer {
        fun close()
    }
}
