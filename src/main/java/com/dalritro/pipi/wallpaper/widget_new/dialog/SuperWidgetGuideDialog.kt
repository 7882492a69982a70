/*
 * A centered popup guides the user through four steps, with steps two to four built as
 * multi-colored spans. Both buttons log a tracking event tagged with the caller's recordSource and
 * widgetCode and then dismiss; the check button also calls WidgetNavigator between logging and
 * dismissing.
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
import kotlinx.android.synthetic.main.dialog_super_widget_guide.view.*
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetNavigator

/**
 * Suppresses the lint check on custom views lacking the standard View constructors, since this one
 * needs the two extra String arguments.
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String
) : BaseCenterPopupView(context) {

    /**
     * The width is the screen width minus 48dp; on a 1080px screen at density 3 that gives 1080 −
     * 144 = 936px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    override fun onCreate() {
        super.onCreate()
        
        tvStep1.text = StringDecoder.decode("")
        
        // In SpanUtils each setForegroundColor styles the segment appended just before it, and
        // create() writes the result into the view.
        SpanUtils.with(tvStep2)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()
        // The middle segment inserts the app name from resources, colored black.
        SpanUtils.with(tvStep3)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append("" + context.getString(R.string.app_name) + "")
            .setForegroundColor(Color.BLACK)
            .create()
        // The first and third segments take a parsed color, and the black middle segment sits
        // between them.
        SpanUtils.with(tvStep4)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        
        tvClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    recordSource = recordSource,
                    widgetCode = widgetCode
                )
            )
            dismiss()
        }
        
        // This button logs its event, then opens the widget screen with the popup's context before
        // dismissing.
        tvCheck.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    recordSource = recordSource,
                    widgetCode = widgetCode
                )
            )
            WidgetNavigator.navigate(context)
            dismiss()
        }
    }

    /**
     * Names the layout whose views the synthetic properties tvStep1 to tvCheck refer to.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_guide
}
