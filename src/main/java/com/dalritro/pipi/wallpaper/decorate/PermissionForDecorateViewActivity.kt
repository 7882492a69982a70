/*
 * Guides the user through granting two permissions, the accessibility service and drawing over
 * other apps, each shown as a card that is restyled from the live permission state every time
 * onStart runs. Tapping a card that is not yet granted records a tracking event, calls
 * ActivityLifecycleTracker.markAdPending, plays a voice hint and then sends the user to the system
 * screen. When the user comes back, onStart checks again and closes the page once both permissions
 * are granted. onDestroy reports the final outcome to DecorateController, and back navigation on
 * some ROMs shows a retain dialog instead of closing while permissions are missing.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.activity_permission_for_decorate_view.*

import unnamed.CustomerServiceHelper
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.DecorateController
import unnamed.ActivityLifecycleTracker
import unnamed.StringDecoder
import com.lxj.xpopup.XPopup

/**
 * 装修界面的权限申请
 * */
class PermissionForDecorateViewActivity : BaseActivity() {

    /**
     * The synthetic view references used below, such as clAccessible, tv22 and tvFloat, resolve
     * against this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_decorate_view
    }

    /**
     * The update methods called from onStart also set tv22 and tv32, so the text set here is
     * replaced whenever they run.
     */
    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tv22).text =  StringDecoder.decode("") +
            StringUtils.getString(R.string.app_name) +
            StringDecoder.decode("")
        findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("") +
            StringUtils.getString(R.string.app_name) +
            StringDecoder.decode("")
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    /**
     * Only llBackTitle uses a safe call. The other four views must exist in the layout, or calling
     * setOnClickListener on the null result throws.
     */
    override fun bindBackButton() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick(it) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibilityClick(it) }
        findViewById<TextView>(R.id.tvQQGroup).setOnClickListener { onQqGroupClick(it) }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { onCourseClick(it) }
    }

    /**
     * onStart runs on first display and again whenever the user returns from the settings screens,
     * so this is where the cards pick up newly granted permissions.
     */
    override fun onStart() {
        super.onStart()
        // 统计这个界面的曝光
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
        // Both results are stored before the check rather than combined inline with &&.
        // Short-circuiting would skip restyling the overlay card whenever accessibility is off.
        val accessView = updateAccessibilityView()
        val floatView = updateFloatPermissionView()
        // 两项权限都已授予时关闭界面
        if (accessView && floatView) {
            // finish leads to onDestroy, which re-checks the permissions and reports them as
            // granted.
            finish()
        }
    }

    /**
     * Every way of closing reaches this point: back, finish from onStart, or the dialog's BACK
     * event. The permissions are checked live here rather than taken from the last onStart.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isAllPermissionsGranted()) {
            DecorateController.notifyPermissionGranted()
        } else {
            DecorateController.notifyPermissionFailed()
        }
    }

    /**
     * Sends the system back key through the same logic as the title bar's back button.
     */
    override fun onBackPressed() {
        handleBack()
    }

    /** 处理返回时的逻辑 */
    fun handleBack() {
        // For example, on a Xiaomi device with overlay granted but accessibility off, the dialog
        // is shown. On any other ROM, or once both are granted, the page closes normally.
        if (isSpecialRom() && !isAllPermissionsGranted()) {
            // 特殊手机上没有完成授权在关闭页面之前需要弹框挽留用户
            showRetainDialog()
        } else {
            // This calls the base class's back behaviour directly, which skips this class's
            // override and so avoids recursing into handleBack.
            super.onBackPressed()
        }
    }

    /** 判断当前的Rom是否是特殊的手机 */
    fun isSpecialRom(): Boolean {
        // The ROM name is logged on every call. Besides the RomUtils brand checks, the name is
        // also compared for an exact match against one decoded constant.
        Tag.logWithDefaultTag(StringDecoder.decode("") + RomUtils.getRomInfo().name)
        return RomUtils.isHuawei()
                || StringDecoder.decode("") == RomUtils.getRomInfo().name
                || RomUtils.isOppo()
                || RomUtils.isVivo()
                || RomUtils.isXiaomi()
    }

    /** 是否所有必要的权限都授予了 */
    fun isAllPermissionsGranted(): Boolean {
        // The overlay check is local, while the accessibility check is delegated to
        // DecorateController.
        return isFloatPermissionGranted() && DecorateController.isAccessibilityEnabled(this)
    }

    /** 更新无障碍的视图 */
    private fun updateAccessibilityView(): Boolean {
        // When granted, the card turns white with a black icon and a grant badge, tapping is
        // disabled, and an event is tracked each time onStart finds it granted. When not granted,
        // the card is blue and the prompt highlights the app name.
        val hadAccessGranted = DecorateController.isAccessibilityEnabled(this)
        if (hadAccessGranted) {
            clAccessible.setBackgroundResource(R.drawable.bg_white_c16)
            img21.setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            tv21.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv22.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv22.text = StringDecoder.decode("")
            tvAccessible.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            // Clearing the text leaves only the badge background visible on the button.
            tvAccessible.text = ""
            tvAccessible.isClickable = false
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } else {
            clAccessible.setBackgroundResource(R.drawable.bg_5687ff_c16)
            img21.setImageResource(R.mipmap.ic_permission_decorate_accessible)
            tv21.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv22.setTextColor(Color.parseColor(StringDecoder.decode("")))
            // Three segments are appended, and setForegroundColor applies to the most recent one,
            // the app name, so only that part is coloured.
            val newString = SpanUtils.with(tv22)
                .append(StringDecoder.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            tv22.text = newString
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c16)
            tvAccessible.text = StringDecoder.decode("")
            tvAccessible.isClickable = true
        }
        return hadAccessGranted
    }

    /** 更新绘制悬浮窗权限 */
    private fun updateFloatPermissionView(): Boolean {
        // This mirrors updateAccessibilityView for the overlay card, using clFloat, img31, tv31,
        // tv32 and tvFloat.
        val hadFloatGranted = isFloatPermissionGranted()
        if (hadFloatGranted) {
            clFloat.setBackgroundResource(R.drawable.bg_white_c16)
            img31.setImageResource(R.mipmap.ic_permission_decorate_float_black)
            tv31.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv32.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv32.text = StringDecoder.decode("")
            tvFloat.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            tvFloat.text = ""
            tvFloat.isClickable = false
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } else {
            clFloat.setBackgroundResource(R.drawable.bg_5687ff_c16)
            img31.setImageResource(R.mipmap.ic_permission_decorate_float)
            tv31.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv32.setTextColor(Color.parseColor(StringDecoder.decode("")))
            val newString = SpanUtils.with(tv32)
                .append(StringDecoder.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            tv32.text = newString
            tvFloat.setBackgroundResource(R.drawable.bg_white_c16)
            tvFloat.text = StringDecoder.decode("")
            tvFloat.isClickable = true
        }
        return hadFloatGranted
    }

    /** 是否拥有了绘制悬浮窗的权限 */
    private fun isFloatPermissionGranted(): Boolean {
        // Below API 23 the overlay permission needs no runtime grant, so it counts as granted
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /** 弹出挽回对话框 */
    private fun showRetainDialog() {
        // A BACK event finishes the page, which reports failure unless both permissions were
        // granted meanwhile. A COURSE event opens the tutorial and keeps this page open beneath
        // it, and other event types leave the page unchanged.
        XPopup.Builder(this).asCustom(RetainUser4DecoratePermissionDialog(this,
            object : Callback3<RetainUser4DecoratePermissionDialog.EventType> {
                override fun call(type: RetainUser4DecoratePermissionDialog.EventType) {
                    when (type) {
                        RetainUser4DecoratePermissionDialog.EventType.BACK -> finish()
                        RetainUser4DecoratePermissionDialog.EventType.COURSE -> openDecorateGuide()
                        else -> Unit
                    }
                }
            })).show()
    }

    /** 点击选项卡 */
    private fun onCourseClick(view: View?) {
        // Returning from the course page runs onStart again, which refreshes both cards.
        startActivity(Intent(this, Course4DecorateAct::class.java))
    }

    /** 点击QQ群选项卡 */
    private fun onQqGroupClick(view: View?) {
        // Opens the QQ group link through CustomerServiceHelper.
        CustomerServiceHelper.openLink(this, LinkType.QQ_GROUP)
    }

    /** 点击返回 */
    private fun onBackClick(view: View) {
        // After tracking, this follows exactly the same path as the system back key.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        handleBack()
    }

    /** 点击 检测悬浮窗 装修信号 */
    private fun onFloatClick(view: View?) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // A granted card is already non-clickable, and this check also stops a repeated request.
        if (isFloatPermissionGranted()) {
            // 已经有了权限，没事儿
            return
        }
        
        // This runs only on the path that actually leaves for the system screen, together with the
        // voice hint.
        ActivityLifecycleTracker.markAdPending()
        // 智能语音提示：悬浮窗权限
        VoiceHintHelper.play(this, VoiceHintHelper.SceneType.FLOAT)
        
        // The card is restyled by onStart when the page comes back to the foreground, not in this
        // callback. A denial only shows a short toast.
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /** 检测无障碍服务功能 */
    private fun onAccessibilityClick(view: View?) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Like the overlay card, this returns early, before the pending mark and the voice hint,
        // when the service is already on.
        if (DecorateController.isAccessibilityEnabled(this)) {
            return
        }
        
        ActivityLifecycleTracker.markAdPending()
        // 智能语音提示：无障碍权限
        VoiceHintHelper.play(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
        
        // There is no result callback here, so the new state is picked up by onStart when the user
        // returns.
        DecorateController.openAccessibilitySettings(this)
    }

    /**
     * Used by the retain dialog's COURSE event. onCourseClick ignores its view argument, so
     * passing null is fine.
     */
    private fun openDecorateGuide() {
        onCourseClick(null)
    }
}
