/*
 * A bottom popup that leads the user through granting the overlay permission and turning on
 * accessibility, then hands control back to its caller. Each row's button either starts the grant
 * flow, after calling ActivityLifecycleTracker.markAdPending, or dismisses the popup if that item
 * is already granted and canDecorate passes. The overlay flow goes through PermissionUtils and the
 * accessibility flow through DecorateController. onDismiss checks canDecorate again and calls
 * listener only when it passes. The ON_START handler redraws both rows so they show the current
 * grant state.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import kotlinx.android.synthetic.main.dialog_permission_for_decorate_view.view.*

import unnamed.ActivityLifecycleTracker
import unnamed.DecorateController
import unnamed.StringDecoder

/**
 * 描述：壁纸设置-权限设置弹窗
 */
class PermissionForDecorateViewDialog(
    mContext: Activity,
    val listener: () -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * The synthetic views tvFloat, tvAccessible, tvCourse and close used in bindClickListeners
     * come from this layout.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    var mContext = mContext

    override fun onCreate() {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        tvFloat.setOnClickListener { onFloatClick(it) }
        tvAccessible.setOnClickListener { onAccessibleClick(it) }
        tvCourse.setOnClickListener { openCourse(it) }
        close.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onFloatClick(view: View) {
        // Granting needs no action in onGranted, because the row refresh and the dismiss check
        // read the state again later; a denial only shows a toast.
        if (!hasOverlayPermission()) {
            // Called just before leaving for a system permission screen, here and in the
            // accessibility path.
            ActivityLifecycleTracker.markAdPending()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        } else {
            // Already granted, but the popup closes only if accessibility is on as well, so one
            // missing item keeps the user here; dismissing then reaches listener through
            // onDismiss.
            if (AssortedDecorate.canDecorate(mContext)) {
                dismiss()
            }
        }
    }

    private fun onAccessibleClick(view: View) {
        // There is no result callback from the settings screen, so the new state is picked up only
        // by the ON_START refresh or a later tap.
        if (!DecorateController.isAccessibilityEnabled(mContext)) {
            ActivityLifecycleTracker.markAdPending()
            DecorateController.openAccessibilitySettings(mContext)
        } else {
            if (AssortedDecorate.canDecorate(mContext)) {
                dismiss()
            }
        }
    }

    /**
     * 跳转教程
     */
    private fun openCourse(view: View) {
        // Opens the tutorial without dismissing, so the popup is still there when the user
        // returns.
        mContext.startActivity(Intent(mContext, Course4DecorateAct::class.java))
    }

    /**
     * Reached from the close button and from the click handlers' dismiss calls, but listener runs
     * only if both checks pass at this moment.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (AssortedDecorate.canDecorate(mContext)) {
            listener()
        }
    }

    /**
     * Restyles the overlay row. When granted, it shows the grant image and makes tvFloat
     * unclickable so the request cannot start again. When not granted, it restores the highlighted
     * background, a spanned text with the app name in its own colour, and a clickable button. The
     * returned flag is ignored by onStart.
     */
    private fun refreshFloatItem(): Boolean {
        val granted = hasOverlayPermission()
        if (granted) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).setText("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            return true
        } else {

            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setText(
                SpanUtils.with(findViewById<TextView>(R.id.tv32))
                    .append(StringDecoder.decode(""))
                    .append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            )
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            return false
        }
    }

    /**
     * Uses the same two-state restyling as refreshFloatItem, but for the accessibility row, with
     * an early return in place of the else branch.
     */
    private fun refreshAccessibleItem(): Boolean {
        val granted = DecorateController.isAccessibilityEnabled(context)
        if (granted) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setText(StringDecoder.decode(""))
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).setText("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            return true
        }
        findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
        findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
        findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
        findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
        findViewById<TextView>(R.id.tv22).setText(
            SpanUtils.with(findViewById<TextView>(R.id.tv22))
                .append(StringDecoder.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
        )
        findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
        findViewById<TextView>(R.id.tvAccessible).setText(StringDecoder.decode(""))
        findViewById<TextView>(R.id.tvAccessible).isClickable = true
        return false
    }

    /**
     * The same test as the companion's private isOverlayAllowed, which cannot be called from this
     * class.
     */
    private fun hasOverlayPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }


    // 回到前台时刷新两项权限的状态
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        // Each refresh reads only its own permission, so the order of the two calls does not
        // change the result.
        refreshAccessibleItem()
        refreshFloatItem()
    }
}
