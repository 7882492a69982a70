/*
 * A stepper control for a column count. Tapping tvSub or tvAdd moves curNum by one, but only
 * within iconColumnNum's inclusive min and max. On success it shows the value in tvNum, writes it
 * into iconColumnNum and hands that object to listener. updateIconColumnNum swaps in a new bean
 * and syncs curNum from it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.widget_detail_icon_column.view.*
import unnamed.StringDecoder

class IconColumnView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(mContext, attrs) {

    var listener: OnColumnChangeListener? = null
    var iconColumnNum = IconColumnNumBean()
    /**
     * The buttons step from this value, not from the text in tvNum, until updateIconColumnNum
     * overwrites it.
     */
    var curNum = 4

    init {
        LayoutInflater.from(mContext).inflate(R.layout.widget_detail_icon_column, this)
        refreshNum()
        setOnClickListeners()
        initExtras()
    }

    private fun refreshNum() {
        tvNum.text = iconColumnNum.curNum.toString()
    }

    private fun setOnClickListeners() {
        tvSub.setOnClickListener {
            val num = curNum - 1
            // With min 1 and curNum 1, num is 0, so the tap returns early and leaves the text, the
            // bean and the listener untouched.
            if (num < iconColumnNum.min) return@setOnClickListener
            curNum = num
            tvNum.text = "$curNum"
            iconColumnNum.curNum = curNum
            // The same bean instance is passed on each change, so the receiver gets the view's own
            // object.
            listener?.onChanged(iconColumnNum)
        }

        tvAdd.setOnClickListener {
            val num = curNum + 1
            if (num > iconColumnNum.max) return@setOnClickListener
            curNum = num
            tvNum.text = "$curNum"
            iconColumnNum.curNum = curNum
            listener?.onChanged(iconColumnNum)
        }
    }

    fun updateIconColumnNum(bean: IconColumnNumBean) {
        Tag.printLog(StringDecoder.decode("") + bean)
        // The bean is kept by reference, so each later tap writes into the caller's object before
        // notifying.
        iconColumnNum = bean
        curNum = bean.curNum
        tvNum.text = "${curNum}"

    }

    private fun initExtras() {

    }


    interface OnColumnChangeListener {
        fun onChanged(data: IconColumnNumBean)
    }

}
