/*
 * Shows the centered popup announcing that the new-user free VIP was granted. On creation it
 * records an event and fills the name text from the manager's bean. It also tells
 * NewPeopleVipManager that the completion screen was shown. The confirm button and the close icon
 * each record their own event and dismiss. Every dismissal then calls the optional CallBack.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.NewPeopleVipManager
import unnamed.StringDecoder

class GainNewBoyVipDialog(context: Context,
                          var callBack: CallBack? = null,
                          ) : BaseCenterPopupView(context) {
    var mContext: Context

    init {
        this.mContext = context
    }
    interface CallBack {
        fun close()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at 296 dp, converted to pixels for the device's density.
        return ConvertUtils.dp2px(296f)
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode("")))
        val newPeopleVipBean: NewPeopleVipBean? = NewPeopleVipManager.getBean()
        var title: String? = ""
        if (newPeopleVipBean != null) {
            title = newPeopleVipBean.getFreeVipCompleteDoc()
        }
        // A null bean or an empty completion doc falls back to the decoded default text.
        findViewById<TextView>(R.id.tvVipName).setText(if (TextUtils.isEmpty(title)) StringDecoder.decode("") else title)
        // This runs on each onCreate, so the manager is told again every time the dialog is built.
        NewPeopleVipManager.onCompleteShown()
        findViewById<TextView>(R.id.tvSure).setOnClickListener { view: View? ->
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(OnClickListener { view ->
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        })
    }

    override fun onDismiss() {
        super.onDismiss()
        // onDismiss runs for any way of closing, both buttons included, so close is the one place
        // where callers react.
        if (callBack != null) {
            callBack!!.close()
        }
    }
}
