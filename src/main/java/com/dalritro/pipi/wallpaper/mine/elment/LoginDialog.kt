/*
 * Shows a centered login popup and runs a login flow from it. onCreate wires the views. The switch
 * row toggles the agreement checkbox. The login button starts login at once when the box is
 * checked, and otherwise opens ConfirmAgreementDialog first. The two agreement links hand off to
 * AppReporter. doLogin calls ActivityLifecycleTracker.markAdPending, then AppSdk.loadAdConfig, and
 * acts on the profile that comes back: a count of zero stores it, posts a LoginEvent and notifies
 * both callbacks, while any other count shows its note and reports failure. The popup dismisses as
 * soon as login starts, so results reach callers only through callbacks.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.LoginCallback as AdConfig
import unnamed.ActivityLifecycleTracker
import unnamed.AppReporter
import unnamed.AppSdk
import unnamed.Callback3
import unnamed.CommonCallback
import unnamed.DensityUtils2
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventTracker
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.AppStateManager as UserManager
import unnamed.Profile as UserProfile

/**
 * commonCallBack is optional and only reached from doLogin's profile result, with onSuccess(null)
 * on success or onFailed otherwise.
 */
class LoginDialog(
    var mContext: Context,
    var commonCallBack: CommonCallback? = null
) : BaseCenterPopupView(mContext) {
    /**
     * Set through withLoginSuccessCallBack and invoked only on the count-zero branch, after the
     * LoginEvent is posted.
     */
    var loginSuccessCallBack: LoginSuccessCallback? = null
    /**
     * Both width overrides return the same value, leaving 48dp in total around the popup; a 1080px
     * screen at density 3 gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        // When a user is already logged in, the login view's background is replaced with a
        // drawable that has 24dp corners and theme_color_nature fill.
        if (UserManager.isLoggedIn()) {
            val vLoginBgColor = findViewById<View>(R.id.vLogin)
            val drawableBuilder = DrawableCreator.Builder()
            drawableBuilder.setCornersRadius(DensityUtils2.dp2px(24, context))
            drawableBuilder.setSolidColor(ColorUtils.getColor(R.color.theme_color_nature))
            vLoginBgColor.background = drawableBuilder.build()
        }

        // Records a tracking event each time the popup is created.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = StringDecoder.decode(""),
            )
        )

        // Tapping anywhere on the row flips the checkbox, not just the box itself.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            val cbAgree = findViewById<CheckBox>(R.id.cbAgree)
            cbAgree.isChecked = !cbAgree.isChecked
        }

        findViewById<View>(R.id.vLogin).setOnClickListener() {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            // The checkbox is read at click time, so its current state decides which path runs.
            val isChecked = findViewById<CheckBox>(R.id.cbAgree).isChecked
            if (isChecked) {
                // dismiss follows doLogin immediately; the login callbacks use mContext rather
                // than the popup's views.
                doLogin()
                dismiss()
            } else {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        status = StringDecoder.decode(""),
                    )
                )
                // With the box unchecked, a second popup asks for agreement, and the login popup
                // stays open until that popup calls back.
                DialogBuilder.Builder(mContext).asCustom(
                    ConfirmAgreementDialog(mContext, object : Callback3<Int> {
                        override fun call(value: Int) {
                            onConfirm((value as Number).toInt())
                        }

                        // Login proceeds once the agreement dialog reports back, whatever the value
                        fun onConfirm(which: Int) {
                            doLogin()
                            dismiss()
                        }

                    })
                ).show()
            }

        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener() {
            dismiss()
        }

        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            AppReporter.reportWithDeviceInfoOrOverride(mContext)
        }
        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener {
            AppReporter.reportWithPreferredId(mContext)
        }
    }

    /**
     * The SDK call returns its result through the callback object; nothing here waits for it.
     */
    private fun doLogin() {
        ActivityLifecycleTracker.markAdPending()

        AppSdk.loadAdConfig(mContext, object : AdConfig {
            override fun onUserInfo(userInfo: UserInfo?) {
                // onUserInfo only logs; stored state and notifications come from onProfile.
                Tag.logWithDefaultTag(StringDecoder.decode("") + userInfo?.toString())
            }

            override fun onProfile(co: UserProfile?) {
                // A null profile produces no toast and no callback, so callers hear nothing in
                // that case.
                if (co != null) {
                    // A count of zero is the success case; any other value, such as 1, shows
                    // co.note in a toast and calls onFailed.
                    if (co.count == 0) {
                        Tag.logWithDefaultTag(StringDecoder.decode("") + co)
                        // The profile is stored before LoginEvent is posted and before the
                        // callbacks run.
                        UserManager.setUserProfile(co)
                        Toast.makeText(
                            mContext,
                            StringDecoder.decode(""),
                            Toast.LENGTH_SHORT
                        ).show()
                        EventBus.getDefault().post(LoginEvent(co, isLogin = true))
                        loginSuccessCallBack?.onLoginSuccess()

                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                            )
                        )
                        commonCallBack?.onSuccess(null)
                    } else {
                        ToastUtils.showShort(co.note)
                        commonCallBack?.onFailed()
                    }

                }
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    interface LoginSuccessCallback {
        fun onLoginSuccess()
    }

    /**
     * Setter that returns this so it can be chained after construction, for example
     * LoginDialog(ctx).withLoginSuccessCallBack(cb).
     */
    fun withLoginSuccessCallBack(callback: LoginSuccessCallback): LoginDialog {
        loginSuccessCallBack = callback
        return this
    }

}
