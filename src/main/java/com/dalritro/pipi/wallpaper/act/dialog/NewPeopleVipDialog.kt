/*
 * Shows a centered popup announcing a new-user VIP gift, filling its text views from the gift
 * content of NewPeopleVipBean and sending tracking events when it opens and when either button is
 * tapped. The confirm button and the close icon both just dismiss it. onDismiss then calls the
 * optional CloseListener, so the caller hears about the close whichever way it happened. show runs
 * DialogHelper.prepareShow before the base show.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 新人赠送弹窗
 */

class NewPeopleVipDialog(
    var mContext: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: CloseListener? = null,
) : BaseCenterPopupView(mContext) {
    interface CloseListener {
        fun close()
    }

    override fun getImplLayoutId() = R.layout.layout_dialog_new_people_vip

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode("")))
        // An empty or null giftDoc falls back to a decoded default text, while a missing title
        // below falls back to an empty string.
        findViewById<TextView>(R.id.tvDoc).text = if (TextUtils.isEmpty(newPeopleVipBean.getFreeVipContent()?.giftDoc)) StringDecoder.decode("") else newPeopleVipBean.getFreeVipContent()?.giftDoc
        findViewById<TextView>(R.id.tvDes).text = newPeopleVipBean.getFreeVipContent()?.title?:""

        var hintDoc = ""
        val rulesDoc = newPeopleVipBean.getFreeVipContent()?.rulesDoc
        // Each rule is joined with a trailing newline, so rules ["a", "b"] give "a\nb\n". When
        // rulesDoc is null, tvHint keeps its layout text.
        if (rulesDoc != null) {
            rulesDoc.forEach {
                hintDoc += it+"\n"
            }
            findViewById<TextView>(R.id.tvHint).text = hintDoc
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs after both button taps as well as any other dismissal, so the callback sees
        // every close path.
        callback?.close()
    }

    override fun show(): BasePopupView {
        DialogHelper.prepareShow()
        return super.show()
    }

    override fun getMaxWidth(): Int {
        // The popup width is capped at 296dp, converted to pixels for the current screen density.
        return ConvertUtils.dp2px(296f)
    }

}
