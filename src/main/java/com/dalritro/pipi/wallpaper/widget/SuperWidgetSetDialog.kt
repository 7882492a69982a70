/*
 * A bottom popup that offers close, set-wallpaper and set-widget buttons and reports each tap to
 * the caller through the callback as an integer code. onCreate runs the data, view, listener and
 * extra setup steps in that order, and disableWallpaperButton lets the caller grey out the
 * wallpaper button.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_super_widget_set.view.*
import unnamed.Callback3
import unnamed.ContentInitializer
import unnamed.StringDecoder

/**
 * 超级桌面小组件设置弹窗
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(context: Context, private val callback: Callback3<Int>) : BaseBottomPopupView(context),
    ContentInitializer {

    /**
     * Close sends 0 and then dismisses itself, while the other buttons send 100 or 200 and leave
     * the popup open, so closing after those actions is up to the caller.
     */
    override fun initListeners() {
        ivClose.setOnClickListener {
            callback.call(0)
            dismiss()
        }
        tvSetWallpaper.setOnClickListener {
            callback.call(100)
        }
        tvSetWidget.setOnClickListener {
            callback.call(200)
        }
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        initExtra()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initExtra() {
    }

    fun disableWallpaperButton() {
        // If the synthetic view lookup yields null, the call returns without doing anything.
        val tv = tvSetWallpaper ?: return
        // Turning off clicks is what stops further callbacks, and the text, background and colour
        // are swapped to show the disabled state.
        tv.isClickable = false
        tv.text = StringDecoder.decode("")
        tv.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
        tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
    }
}
