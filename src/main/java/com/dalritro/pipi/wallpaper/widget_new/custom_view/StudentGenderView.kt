/*
 * Wraps a two-button RadioGroup and reports the checked button to a listener as 0 for rbBoy and 1
 * for rbGril. setGender checks a button without notifying the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class StudentGenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnGenderChangeListener {
        fun onGenderChanged(gender: Int)
    }

    // 0 男生 1 女生
    private var checkedId = R.id.rbBoy
    private val radioGroup: RadioGroup by lazy { findViewById(R.id.radioGroup) }

    var listener: OnGenderChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)
        // The callback ignores the -1 that clearCheck produces and any id equal to the stored one,
        // so the listener fires only when the user changes the choice.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (group.checkedRadioButtonId == -1 || group.checkedRadioButtonId == this.checkedId) return@setOnCheckedChangeListener
            this.checkedId = group.checkedRadioButtonId
            listener?.onGenderChanged(if (this.checkedId == R.id.rbBoy) 0 else 1)
        }
    }

    fun setGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        // Storing the id before check() makes the callback see an unchanged id and return early.
        checkedId = if (gender.gender == 0) R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedId)
    }

}
