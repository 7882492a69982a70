/*
 * Settings screen that mirrors stored switches and an opacity value into its views and writes user
 * changes back to ChargeManager, DecorateController and WallPaperModuleHelper. onResume reads the
 * stored state into the views after a post to the root view, and the listeners wired in
 * bindBackButton push each later change straight to the matching store. Turning a SelectTextView
 * switch off first goes through a HintDialog confirmation, while turning one on takes effect at
 * once. Opacity is kept in a field while the slider moves and is saved only in onPause.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.Callback3
import unnamed.DecorateController
import com.lxj.xpopup.XPopup.Builder as DialogBuilder
import unnamed.StringDecoder

class AppSwitchActivity : BaseActivity() {
    /**
     * All click, check and progress listeners are wired here, in addition to the back button, so
     * they exist before onResume restores the stored state.
     */
    override fun bindBackButton() {
        super.bindBackButton()
        //返回
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        // Each check change only updates the label, background and stored flag; the checkbox
        // itself is not changed again here.
        findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { buttonView, isChecked ->
            updateWallpaperVoice(isChecked)
        }
        findViewById<CheckBox>(R.id.cbChargeVoice).setOnCheckedChangeListener { buttonView, isChecked ->
            updateChargeVoice(isChecked)
        }
        findViewById<SelectTextView>(R.id.cbCharge).setOnClickListener {
            // A checked switch is read as "on", so tapping it asks for confirmation before turning
            // off, and tapping an unchecked one turns it on with no dialog.
            if(findViewById<SelectTextView>(R.id.cbCharge).isChecked()) {
                DialogBuilder(this)
                    .asCustom(HintDialog(this, 0, object : Callback3<Int> {
                        override fun call(it1: Int) {
                            // Only a callback value of 1 turns the switch off; any other value
                            // leaves both the view and ChargeManager unchanged.
                            if(it1 ==1) {
                                //关闭
                                findViewById<SelectTextView>(R.id.cbCharge).setCheck(false)
                                ChargeManager.disableCharge()
                            }
                        }
                    }))
                    .show()
            } else {
                //开启
                findViewById<SelectTextView>(R.id.cbCharge).setCheck(true)
                ChargeManager.enableCharge()
            }
        }
        // Confirming calls WallpaperManager.clear() and shows a toast; cancelling does nothing.
        findViewById<TextView>(R.id.btWallpaper).setOnClickListener {
            // 确认后清除当前壁纸
            DialogBuilder(this)
                .asCustom(GeneralDialog(this)
                    .setTitle(StringDecoder.decode(""))
                    .setContent(StringDecoder.decode(""))
                    .setConfirmListener(object : GeneralDialog.ConfirmListener {
                        override fun onConfirm() {
                            val wallpaperManager = WallpaperManager.getInstance(this@AppSwitchActivity)
                            wallpaperManager.clear()
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                        override fun onCancel() {
                        }
                    }))
                .show()
        }
        // Same confirm-to-disable flow as cbCharge, backed by
        // DecorateController.setServiceStartEnabled.
        findViewById<SelectTextView>(R.id.cbWx).setOnClickListener {
            if(findViewById<SelectTextView>(R.id.cbWx).isChecked()) {
                DialogBuilder(this)
                    .asCustom(HintDialog(this, 1, object : Callback3<Int> {
                        override fun call(it1: Int) {
                            if(it1 ==1) {
                                //关闭
                                findViewById<SelectTextView>(R.id.cbWx).setCheck(false)
                                DecorateController.setServiceStartEnabled(false)
                            }
                        }
                    }))
                    .show()
            } else {
                //开启
                findViewById<SelectTextView>(R.id.cbWx).setCheck(true)
                DecorateController.setServiceStartEnabled(true)
            }
        }
        // Same confirm-to-disable flow, backed by DecorateController.setAlternateEnabled.
        findViewById<SelectTextView>(R.id.cbQq).setOnClickListener {
            if(findViewById<SelectTextView>(R.id.cbQq).isChecked()) {
                DialogBuilder(this)
                    .asCustom(HintDialog(this, 2, object : Callback3<Int> {
                        override fun call(it1: Int) {
                           if(it1 ==1) {
                                //关闭
                                findViewById<SelectTextView>(R.id.cbQq).setCheck(false)
                                DecorateController.setAlternateEnabled(false)
                            }
                        }
                    }))
                    .show()
            } else {
                //开启
                findViewById<SelectTextView>(R.id.cbQq).setCheck(!findViewById<SelectTextView>(R.id.cbQq).isChecked())
                // In this branch the switch was unchecked, so the negated value passed to setCheck
                // on the line above is true, matching the enabled flag set here.
                DecorateController.setAlternateEnabled(true)
            }
        }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                // Only the field changes while dragging; DecorateController receives the value in
                // onPause. For example, a progress of 35 shows "35%".
                opacityPercent = progress
                val percent = "${progress}%"
                // The label update is posted with runOnUiThread, so it runs on the main thread
                // whichever thread reports the progress.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text  =percent
                }
            }
        })
    }
    /**
     * The stored flag is the inverse of the checkbox: checked stores setFreeUnlocked(false), and
     * unchecked stores true.
     */
    private fun updateWallpaperVoice(flag : Boolean) {
        if(flag) {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text  =StringDecoder.decode("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.setFreeUnlocked(false)
        } else {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text  =StringDecoder.decode("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.setFreeUnlocked(true)
        }
    }
    /**
     * Checked unmutes ChargeManager and unchecked mutes it, with the matching text and circle
     * background on vBg2.
     */
    private fun updateChargeVoice(flag :Boolean) {
        if(flag) {
            findViewById<TextView>(R.id.tvChargeVoice).text  =StringDecoder.decode("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.unmute()
        } else {
            findViewById<TextView>(R.id.tvChargeVoice).text  =StringDecoder.decode("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.mute()
        }
    }
    /**
     * Holds the slider value as a whole percent. It defaults to 50 until onResume loads the stored
     * value.
     */
    private var opacityPercent :Int =50

    /**
     * Saves the last slider value each time the screen pauses, so drags made while the screen is
     * open are kept.
     */
    override fun onPause() {
        super.onPause()
        DecorateController.setOpacityPercent(opacityPercent)
    }
    override fun onResume() {
        super.onResume()
        // Restoring state is posted to the root view's queue, so it runs after onResume returns
        // instead of inside it.
        findViewById<ConstraintLayout>(R.id.clRoot).post {
            //unlock    isFreeUnlocked false 开启状态     true 关闭状态
            val unlock =!WallPaperModuleHelper.isFreeUnlocked()
            findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked =unlock
            updateWallpaperVoice(unlock)
            val voiceState = ChargeManager.isVoiceEnabled()
            findViewById<CheckBox>(R.id.cbChargeVoice).isChecked =voiceState
            updateChargeVoice(voiceState)
            //isChargeEnabled() 充电的总开关
            findViewById<SelectTextView>(R.id.cbCharge).setCheck(ChargeManager.isChargeEnabled())
            findViewById<SelectTextView>(R.id.cbWx).setCheck(DecorateController.isAutoStartEnabled())
            findViewById<SelectTextView>(R.id.cbQq).setCheck(DecorateController.isAlternateEnabled())
            // The stored percent is reloaded into the field, so a later onPause writes it back
            // unchanged if the slider is not moved.
            opacityPercent = DecorateController.getOpacityPercent()
            // DragProgressBar takes a fraction, so a stored 50 becomes 0.5f.
            findViewById<DragProgressBar>(R.id.dragProgress).progress = opacityPercent.toFloat() /100
        }
    }

    override fun initPresenter() {
        super.initPresenter()
    }

    /**
     * Supplies the layout that holds every view id this class looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }
}
