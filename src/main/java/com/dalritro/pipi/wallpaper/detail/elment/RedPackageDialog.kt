/*
 * Shows a full-width red-package popup with a closed state and an opened state, and reports the
 * user's choice through RedPackageCallback. onCreate records an exposure event, fills in the
 * amount and description, and wires three buttons. Open calls onOpen and switches the view to the
 * opened state. Use clears isCall2CloseDialog, calls onUse and dismisses. Close only dismisses,
 * and onDismiss then calls close() while the flag is still true, so each dismissal reports either
 * onUse or close, never both.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * A null redPackage leaves both labels empty, and a null callback means the buttons only change
 * the view and track events.
 */
class RedPackageDialog(
    var mContext: Context,
    var callback: RedPackageCallback? = null,
    var redPackage: RedPackage?
) : BaseCenterPopupView(mContext) {

    /** 关闭时是否通知回调 */
    var isCall2CloseDialog: Boolean = true


    override fun onCreate() {
        super.onCreate()
        // 曝光
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                eventKey = StringDecoder.decode(""),
                tabName = StringDecoder.decode(""),
                pageId = StringDecoder.decode("")
            )
        )
        // 初始化视图
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        // The amount is set now, although its row is hidden until showOpenedState runs, so opening
        // needs no more data.
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""
        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            // 打开按钮
            // 点击
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    eventKey = StringDecoder.decode(""),
                    tabName = StringDecoder.decode(""),
                    clickPosition = StringDecoder.decode(""),
                    pageId = StringDecoder.decode("")
                )
            )
            callback?.onOpen()
            // onOpen fires before the view switches, and the dialog stays open until the user taps
            // use or close.
            showOpenedState()
        }
        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            // 使用按钮
            // 点击
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    eventKey = StringDecoder.decode(""),
                    tabName = StringDecoder.decode(""),
                    clickPosition = StringDecoder.decode(""),
                    pageId = StringDecoder.decode("")
                )
            )
            // This must come before dismiss(), because onDismiss reads the flag to decide whether
            // close() fires.
            isCall2CloseDialog = false
            callback?.onUse()
            dismiss()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // 关闭按钮
            // 点击
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    eventKey = StringDecoder.decode(""),
                    tabName = StringDecoder.decode(""),
                    clickPosition = StringDecoder.decode(""),
                    pageId = StringDecoder.decode("")
                )
            )
            // The flag is still true here, so onDismiss reports close(); any dismissal not made by
            // the use button does the same.
            dismiss()
        }
    }

    /**
     * 打开状态
     */
    private fun showOpenedState() {
        // Hides the closed title, open button and hint, shows the opened title, price row and use
        // button, and swaps the root background; nothing here switches back.
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlRootView).setBackgroundResource(R.mipmap.open_state_red_package)
    }

    override fun onDismiss() {
        super.onDismiss()
        if (isCall2CloseDialog) {
            // 非点击使用按钮关闭时通知回调
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_red_package

    /**
     * 屏幕宽度
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    /**
     * Max width and popup width both equal the screen width, so the popup spans the whole screen.
     */
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    interface RedPackageCallback {

        fun onOpen()

        fun onUse()

        fun close()
    }
}
