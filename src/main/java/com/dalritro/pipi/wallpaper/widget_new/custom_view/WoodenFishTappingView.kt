/*
 * Shows a manual or automatic choice for a wooden-fish tapping method in a radio group.
 * setTappingMethod selects the matching button and keeps the method object. Later user picks write
 * the auto flag back into that same object and then notify the listener. checkedId holds the
 * current pick so echoes of its own updates are ignored.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * Description: 选择木鱼点击方式
 *
 */
class WoodenFishTappingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):LinearLayout(context, attrs) {

    /**
     * Starts on manual, so a first user tap on the manual button fires no callback.
     */
    private var checkedId = R.id.rbManual

    interface OnAutoChangedListener{
        fun onAutoChanged(auto:Boolean)
    }
    val viewCache = mutableMapOf<Int,View?>()
    fun clearCache(){
        viewCache.clear()
    }
    /**
     * Null results are not cached, so a missing id is searched again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        var child: View? = viewCache[id]
        if (child == null) {
            child = findViewById(id)
            if (child == null) {
                return null
            }
            viewCache[id] = child
        }
        return child
    }

    private val radioGroup:RadioGroup by lazy { findViewById(R.id.radioGroup) }

    private var tappingMethod : EditConfig.WoodenFishTappingMethod? = null
    fun setTappingMethod(method: EditConfig.WoodenFishTappingMethod){

        // Clearing fires the change callback with -1, which it ignores. checkedId is updated
        // before check(), so the callback sees no change and the listener is not told of this
        // programmatic set.
        radioGroup.clearCheck()
        // 当前操作木鱼的方式
        checkedId =
            if (method.auto) {
                R.id.rbAuto
            } else {
                R.id.rbManual
            }
        radioGroup.check(checkedId)
        tappingMethod = method
    }

    var listener:OnAutoChangedListener? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val checkedRadioButtonId = group.checkedRadioButtonId
            // The group's own checked id is compared with the last stored pick, so only a real
            // change to the other button updates the method and reaches the listener.
            if (checkedRadioButtonId != -1 && checkedRadioButtonId != this.checkedId) {
                this.checkedId = checkedRadioButtonId
                this.tappingMethod?.auto = checkedRadioButtonId == R.id.rbAuto

                listener?.onAutoChanged(checkedRadioButtonId == R.id.rbAuto)
            }
        }
    }
}
