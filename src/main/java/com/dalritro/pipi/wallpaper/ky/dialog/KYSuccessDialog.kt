/*
 * Centered popup that shows a day count and a three-part styled message, then runs the caller's
 * closeCallback once dismissed. The message is built with SpanUtils from decoded text and colors.
 * Its middle part is clickable and opens the QQ customer-service link through
 * CustomerServiceHelper. The close icon and the confirm button both dismiss it.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType

import kotlinx.android.synthetic.main.dialog_ky_success.view.*

import unnamed.CustomerServiceHelper
import unnamed.StringDecoder

class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    /**
     * Read only in onCreate, so a new value must be set before onCreate runs to show up; defaults
     * to 7.
     */
    var dayNum = 7

    override fun getImplLayoutId(): Int = R.layout.dialog_ky_success

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)

    override fun onCreate() {
        super.onCreate()
        tvNum.text=dayNum.toString()
        // Each setForegroundColor styles the segment appended just before it, and setClickSpan
        // marks only the second segment; create() writes the result into tvInfo.
        SpanUtils.with(tvInfo)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        CustomerServiceHelper.openLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                    }
                })
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        imgClose.setOnClickListener {
            dismiss()
        }
        tvSure.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The callback follows every path through onDismiss, including both buttons.
     */
    override fun onDismiss() {
        super.onDismiss()
        closeCallback.invoke()
    }


}
