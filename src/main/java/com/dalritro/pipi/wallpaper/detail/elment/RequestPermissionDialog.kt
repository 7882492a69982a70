/*
 * Shows a cancel/confirm popup in which confirm builds an intent from decoded strings and this
 * app's package name, starts it as a new task and dismisses. The intent's form depends on the SDK
 * level.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3 as ResultCallback
import unnamed.StringDecoder

class RequestPermissionDialog(myContext: Context) : BaseCenterPopupView(myContext) {

    /**
     * 上下文
     */
    var myContext: Context = myContext
    /**
     * Set through withDialogCallBack.
     */
    var dialogCallBack: ResultCallback<String>? = null

    /**
     * 创建
     */
    override fun onCreate() {
        super.onCreate()

        // 取消
        popupContentView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }

        popupContentView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val intent = Intent()
            // NEW_TASK lets startActivity work when myContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            when {
                // The two conditions cover every SDK level, so exactly one branch runs. At 9 or
                // higher, the package name becomes the scheme-specific part of a URI. At 8 or
                // lower, an explicit component is named and the package name goes in as an extra.
                Build.VERSION.SDK_INT >= 9 -> {
                    intent.action = StringDecoder.decode("")
                    intent.data = Uri.fromParts(
                        StringDecoder.decode(""),
                        myContext.packageName, null
                    )
                }

                Build.VERSION.SDK_INT <= 8 -> {
                    intent.action = StringDecoder.decode("")
                    intent.setClassName(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                    )
                    intent.putExtra(
                        StringDecoder.decode(""),
                        myContext.packageName
                    )
                }
            }
            // If startActivity throws, the exception propagates and dismiss() below is not
            // reached.
            myContext.startActivity(intent)
            dismiss()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    fun withDialogCallBack(dialogCallBack: ResultCallback<String>?): RequestPermissionDialog {
        this.dialogCallBack = dialogCallBack
        return this
    }
}
