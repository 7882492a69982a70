/*
 * Shows a centered popup with a two-color message and close and check actions. Each of the three
 * tappable views first calls EventTracker.track with the config's source and widgetCode. Close
 * then dismisses the popup. The message calls WidgetNavigator.navigate and leaves the popup open.
 * Check starts MyAppWidgetAct and then dismisses. A companion flag is set in onShow and cleared in
 * onDismiss, so other code can ask isShowing without holding a reference to the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct

import kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.*

import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetNavigator
import unnamed.WidgetSource

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val config: WidgetSource) : BaseCenterPopupView(context) {
    companion object {
        /**
         * Lives in the companion, so all instances share it: if two are shown and one is
         * dismissed, it reads false.
         */
        var isShown = false

        /** 弹窗是否正在显示 */
        fun isShowing(): Boolean = isShown
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_save_widget_success_and_guide
    /**
     * Screen width less a 48dp margin, e.g. 1080px at density 3 gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onCreate() {
        super.onCreate()
        tvMessage.apply {
            // Each setForegroundColor colors the text appended just before it, and create() puts
            // the built text into tvMessage.
            SpanUtils.with(this)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }

        tvClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = config.source,
                    widgetCode = config.widgetCode
                )
            )
            dismiss()
        }
        // Unlike the other two actions, this one does not dismiss the popup.
        tvMessage.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = config.source,
                    widgetCode = config.widgetCode
                )
            )
            WidgetNavigator.navigate(context)
        }
        tvCheck.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = config.source,
                    widgetCode = config.widgetCode
                )
            )
            // The activity is started with the popup's context before dismiss is called.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }


    override fun onShow() {
        super.onShow()
        // Set only after the base onShow has run, and cleared in onDismiss below.
        SaveWidgetSuccessAndGuideDialog.isShown = true
    }

    override fun onDismiss() {
        super.onDismiss()
        SaveWidgetSuccessAndGuideDialog.isShown = false
    }
}
