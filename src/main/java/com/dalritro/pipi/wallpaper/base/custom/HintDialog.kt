/*
 * A centred hint popup with a three-part message whose middle part is picked by textType and drawn
 * in its own colour. It has a close icon and left and right buttons. Only the right button reports
 * back, through callBack. The width is fixed at the screen width minus 64dp.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.StringDecoder

class HintDialog(var mContext: Context, var textType: Int = 0, var callBack: Callback3<Int>? = null) : BaseCenterPopupView(
    mContext
) {

    override fun onCreate() {
        super.onCreate()
        val mTvContext = findViewById<TextView>(R.id.tvContext)
        // The spanned text is built in a runnable posted to the view, so it is set after onCreate
        // returns rather than during it.
        mTvContext.post {
            SpanUtils.with(findViewById<TextView>(R.id.tvContext))
                .append(StringDecoder.decode(""))
                .append(
                    when (textType) {
                        0 -> {
                            StringDecoder.decode("")
                        }
                        1 -> {
                            StringDecoder.decode("")
                        }
                        2 -> {
                            StringDecoder.decode("")
                        }
                        else -> {
                            StringDecoder.decode("")
                        }
                    }
                )
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvLeft).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // Always passes 1. Closing via imgClose or tvLeft calls no callback.
            callBack?.call(1)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080px-wide screen at density 3 gives 1080 - 192 = 888px. The same value
        // is returned by getPopupWidth, so the popup is not resized between them.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_hint


}
