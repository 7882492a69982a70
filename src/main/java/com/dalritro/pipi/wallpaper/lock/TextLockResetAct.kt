/*
 * Lets the user redo a text lock. The lock view starts in text-input mode, and after a
 * confirmation dialog it switches to line drawing, where a first drawing and a second drawing
 * reported as finished complete the reset. The step field moves from 0 to 1 on confirmation and
 * from 1 to 2 after the first drawing. Each change, and every onStart, sends a tracking event
 * labelled by stepHint. Lock view state callbacks drive the rest: success closes the screen with a
 * toast, while the error state only updates the hint text and color.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import kotlinx.android.synthetic.main.activity_text_lock_reset.*
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockResetAct : BaseActivity() {
    companion object Launcher {
        /**
         * Starts the screen with a plain intent and no extras, so step begins at 0 for each new
         * instance.
         */
        fun start(context: Context) {
            val starter = Intent(context, TextLockResetAct::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_reset
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener {
            onBackPressed()
        }

        // The dialog result gates the switch: only a confirmed dialog advances to step 1 and
        // drawing mode.
        tvNextSet.setOnClickListener {
            popPwdForgetDialog {
                updateStep(1)//重新开始设计
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                textLockView.changeMode(LockViewMode.DRAW_LINE)
                tvHintInfo.text = StringDecoder.decode("")
                // Clearing clickable keeps further taps from reopening the dialog and re-sending
                // step 1 while drawing.
                tvNextSet.isClickable = false
            }
        }

        // States not listed in the when branches are ignored.
        textLockView.setLockViewStateChangeListener { lockViewState ->
            when (lockViewState) {
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                }
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    // Only the step changes here; the mode and hint stay as set on confirmation.
                    updateStep(2)//第一次绘制完成
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    ToastUtils.showShort(StringDecoder.decode(""))
                    // Leaves the screen once the second drawing is reported finished; the step is
                    // not advanced past 2.
                    onBackPressed()
                }
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // On this error the screen stays open and step stays 2; only the hint text and
                    // its color change.
                    tvHintInfo.text = StringDecoder.decode("")
                    tvHintInfo.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
                else -> {
                }
            }

        }
    }

    // 当前设置步骤，每次变化时上报埋点
    var step = 0

    /**
     * The field is stored before tracking because stepHint reads the field, not the parameter; for
     * example, updateStep(2) reports the label for case 2.
     */
    private fun updateStep(step: Int) {
        this.step = step
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                lock_from = StringDecoder.decode(""),
                lock_step = stepHint()
            )
        )
    }

    /**
     * Steps outside 0 to 2 map to an empty string rather than failing.
     */
    private fun stepHint(): String {
        return when (step) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Any dialog result other than 1 returns without calling callBack, leaving the screen in
     * text-input mode.
     */
    private fun popPwdForgetDialog(callBack: () -> Unit) {
        XPopup.Builder(this)
            .asCustom(PwdForgetDialog(this) {
                when (it) {
                    1 -> callBack()
                }
            }).show()
    }

    override fun onStart() {
        super.onStart()
        // Re-reports the current step each time the screen becomes visible, so returning from the
        // background sends the same step again.
        updateStep(step)
    }

    override fun initViews() {
        super.initViews()
        // Text input is the first mode; drawing mode is entered only through the confirmation
        // handled in initEvent.
        textLockView.changeMode(LockViewMode.INPUT_TEXT)
    }
}
