/*
 * A centered popup asking the user to accept an agreement. Its heading puts the app name between
 * two decoded text fragments. Agree reports code 200 to the callback and closes, while cancel only
 * closes without any callback.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback3 as ResultCallback
import unnamed.StringDecoder

class ConfirmAgreementDialog(context: Context, var customCallBack: ResultCallback<Int>) : BaseCenterPopupView(context) {
    /**
     * Max and actual width match, so the popup always spans the screen minus 48dp; e.g. 1080px
     * wide at density 3 gives 1080 − 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv1).setText(StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode(""))
        // The callback runs before dismiss, so it fires while the popup is still showing.
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            customCallBack.call(200)
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }
}
