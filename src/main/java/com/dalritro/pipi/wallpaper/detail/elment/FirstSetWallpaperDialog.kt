/*
 * Shows a centered hint popup before a wallpaper is first set. The close icon only dismisses it.
 * The confirm text dismisses it and then notifies the optional listener. The listener can be set
 * directly or through the chainable withClickListener before showing.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 用于首次设置壁纸时的提示弹窗
 * */
class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var clickListener: ClickListener? = null

    interface ClickListener {
        fun onClick()
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            clickListener?.onClick()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_first_set_wallpaper_hint
    }

    /**
     * Returns this so the caller can chain a show call on the same instance. With no listener set,
     * confirming only closes the popup.
     */
    fun withClickListener(listener: ClickListener): FirstSetWallpaperDialog {
        clickListener = listener
        return this
    }
}
