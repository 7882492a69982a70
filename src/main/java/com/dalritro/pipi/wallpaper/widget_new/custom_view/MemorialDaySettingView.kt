/*
 * Lays out an editor for a memorial-day setting: a radio group picks a repeat cycle and a tappable
 * time row opens a bottom-sheet date picker. Both controls write into the bound
 * EditConfig.MemorialDaySetting, refresh the time label and then call listener.onDataChanged.
 * bindSetting must be called before edits are stored; until then the picker and radio changes
 * update nothing but the view itself.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rgCycleTime: RadioGroup by lazy { findViewById(R.id.rgCycleTime) }
    private val tvTime: TextView by lazy { findViewById(com.melvalia.ydzmbz.R.id.tvTime) }

    /**
     * Null until bindSetting runs; every write below goes through ?. so edits made before binding
     * are dropped.
     */
    private var memorialDaySetting: EditConfig.MemorialDaySetting? = null
    /**
     * Last cycle radio id handled; the listener compares against it so that re-checking the same
     * id fires nothing.
     */
    private var checkedCycleId = R.id.rbNoRepeating

    var listener: ChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_custom_memorial_day_setting,
            this,
            true
        )

        rgCycleTime.setOnCheckedChangeListener { _, _ ->
            val checkedId = rgCycleTime.checkedRadioButtonId
            // -1 is what RadioGroup reports after clearCheck; together with the equality test this
            // keeps bindSetting from triggering onDataChanged.
            if (checkedId != -1 && checkedId != checkedCycleId) {
                checkedCycleId = checkedId

                // Stored cycle codes: yearly 1, monthly 2, weekly 3, anything else (no repeat) 0;
                // bindSetting maps them back.
                memorialDaySetting?.cycleTime = when (checkedId) {
                    R.id.rbPreYear -> 1
                    R.id.rbPreMonth -> 2
                    R.id.rbPreWeek -> 3
                    else -> 0
                }

                updateTimeText()
                listener?.onDataChanged()
            }
        }

        findViewById<ConstraintLayout>(R.id.clTime).apply {
            setOnClickListener {
                val builder: TimePickerBuilder = TimePickerBuilder(context) { date, v ->
                    memorialDaySetting?.time = date.time

                    updateTimeText()
                    listener?.onDataChanged()
                }.setLayoutRes(
                    R.layout.dialog_widget_custom_memorial_day_setting,
                    {

                    }
                )

                builder.apply {
                    // The six flags switch picker columns for year, month, day, hour, minute and
                    // second, so a yearly cycle hides the year column and the rest show year,
                    // month and day only.
                    setType(when (checkedCycleId) {
                        R.id.rbPreYear -> {
                            booleanArrayOf(false, true, true, false, false, false)
                        }
                        R.id.rbNoRepeating -> {
                            booleanArrayOf(true, true, true, false, false, false)
                        }
                        else -> {
                            booleanArrayOf(true, true, true, false, false, false)
                        }
                    })

                    setDate(Calendar.getInstance().apply {
                        // The picker opens on the stored time, or on now when no setting is bound.
                        timeInMillis = memorialDaySetting?.time ?: System.currentTimeMillis()
                    })
                }

                val pvTime = builder
                    .setOutSideCancelable(true)
                    .isCyclic(true)
                    .isCenterLabel(false)
                    .isAlphaGradient(true)
                    .build().apply {
                        // The custom layout supplies its own confirm button, so it must call
                        // returnData itself to deliver the date to the callback above.
                        findViewById(com.melvalia.ydzmbz.R.id.tvConfirm).setOnClickListener {
                            returnData()
                            dismiss()
                        }
                        findViewById(com.melvalia.ydzmbz.R.id.bg).setOnClickListener {

                        }
                        dialog.window?.apply {
                            setWindowAnimations(R.style.picker_view_slide_anim)
                            setGravity(Gravity.BOTTOM)
                            // Stretches the bottom dialog to full screen width.
                            attributes.width = ScreenUtils.getScreenWidth()
                        }
                    }
                pvTime.show()
            }
        }
    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        this.memorialDaySetting = setting
        // clearCheck fires the change listener with -1, which the guard ignores; check then fires
        // it with the id already in checkedCycleId, so binding raises no change event.
        rgCycleTime.clearCheck()
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    private fun updateTimeText() {
        // Does nothing until a setting is bound; the date format depends on the cycle code.
        with(memorialDaySetting ?: return) {
            tvTime.text = TimeUtils.millis2String(time, when (cycleTime) {
                1 -> {
                    StringDecoder.decode("")
                }
                2 -> {
                    StringDecoder.decode("")
                }
                3 -> {
                    StringDecoder.decode("")
                }
                else -> {
                    StringDecoder.decode("")
                }
            })
        }
    }

    interface ChangeListener {
        fun onDataChanged()
    }

    /**
     * 按id缓存的View
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Call after the child views are replaced, otherwise getCachedView keeps returning the old
     * instances.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
