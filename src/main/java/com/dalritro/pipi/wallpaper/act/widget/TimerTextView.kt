/*
 * A RelativeLayout that inflates one of two countdown layouts, picked by a string style attribute,
 * and shows a millisecond duration as hour, minute and second fields. Inflation and every setTime
 * update are both posted to the view's message queue. Because of that, a setTime made after
 * construction runs after applyStyle has added the tvHour, tvMinute and tvSecond views.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class TimerTextView : RelativeLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.TimerText)
        // The style comes from index 0 of the TimerText styleable. If it is missing, a decoded
        // default is used.
        val style = typeArray.getString(0) ?: StringDecoder.decode("")
        post {
            applyStyle(style)
        }
    }


    /**
     * 应用布局样式
     */
    private fun applyStyle(style: String) {
        if (style == StringDecoder.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        } else if (style == StringDecoder.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }
    }

    /**
     * 应用时间到布局
     */
    private fun applyTime(time: Long) {
        var timer = time
        // A negative duration is clamped, so all three fields show zero.
        if (timer < 0) {
            timer = 0
        }
        // For example, 3,725,000 ms gives hour 1, minute 125,000 / 60,000 = 2 and second 5,000 /
        // 1,000 = 5. Hours are not capped, so 100 hours shows "100". Values below 10 get a decoded
        // prefix.
        val hour = timer / (1 * 60 * 60 * 1000)
        findViewById<TextView>(R.id.tvHour).text = if (hour >= 10) "${hour}" else "${StringDecoder.decode("")}${hour}"

        val minute = timer % (1 * 60 * 60 * 1000) / (1 * 60 * 1000)
        findViewById<TextView>(R.id.tvMinute).text = if (minute >= 10) "${minute}" else "${StringDecoder.decode("")}${minute}"

        val second = timer % (1 * 60 * 1000) / (1 * 1000)
        findViewById<TextView>(R.id.tvSecond).text = if (second >= 10) "${second}" else "${StringDecoder.decode("")}${second}"
    }

    /**
     * 设置时间
     */
    fun setTime(time: Long) {
        post {
            applyTime(time)
        }
    }
}
