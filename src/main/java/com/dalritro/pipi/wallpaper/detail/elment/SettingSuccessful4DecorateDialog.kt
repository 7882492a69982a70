/*
 * Shows a centered popup after a set-success scene, with a three-colour message in tv2 and two
 * buttons that each call EventTracker.track and then dismiss. Every close goes through the dismiss
 * override, which passes 200 to the constructor callback while closeState is still 0. Each show
 * also calls EventTracker.track and WallPaperModuleHelper.decrementCounter.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*

import unnamed.EventTracker
import unnamed.ExecItemInfo
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SettingSuccessful4DecorateDialog(

    activity: Activity,
    scene: SetSuccessScene,
    v: ExecItemInfo? = null,
    function: (Int) -> Unit = {},

    ) : BaseCenterPopupView(activity) {

    // Gates the dismiss callback; nothing in this class changes it, so it stays 0 unless outside
    // code sets this public field.
    var closeState = 0

    var activity: Activity = activity

    var sceneType: SetSuccessScene = scene

    var bean: ExecItemInfo? = v

    // Defaults to a no-op lambda, so callers that omit it get no notice of the close.
    var callback: (Int) -> Unit = function

    // Both the close icon and tvSure end here, so either one reports 200; the parent's dismiss
    // runs first.
    override fun dismiss() {
        super.dismiss()
        // The callback only fires while the close state is still the initial one
        if (closeState == 0) {
            callback.invoke(200)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate
    // Screen width less a 64dp margin: a 1080px screen at density 3 gives 1080 - 192 = 888px.
    // getPopupWidth returns the same value, so the popup is fixed at that width.
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // Runs inside post, so the spans are built on a later pass of the main message queue
        // rather than during onCreate. Each appended segment gets its own foreground colour, and
        // create() applies the result to tv2.
        tv2.post {
            SpanUtils.with(tv2)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).create()
        }
        imgSettingClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        tvSure.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    // Counts on every show, so showing the same instance twice decrements the counter twice.
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
        WallPaperModuleHelper.decrementCounter()
    }
}
