/*
 * Shows a list of strings as grid rows and marks one row as chosen by showing its check image and
 * swapping its background. convert only writes the text, and updateSelection later changes the
 * views of rows that are already bound.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list) {
    /**
     * 当前选中的位置
     */
    private var selectedPosition = 0

    /**
     * 更新选中位置
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSelection(position: Int) {
        // 取消之前选中的项
        getViewByPosition(selectedPosition, R.id.item_gender_checked_imag)?.visibility = View.GONE
        // The starting selection is position 0, so the first call clears row 0. When a row is not
        // laid out, the lookup gives null and the safe call skips that step.
        getViewByPosition(selectedPosition, com.melvalia.ydzmbz.R.id.age)
            ?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)
        // 选中当前项
        getViewByPosition(position, R.id.item_gender_checked_imag)?.visibility = View.VISIBLE
        getViewByPosition(position, com.melvalia.ydzmbz.R.id.age)
            ?.background = context.getDrawable(R.drawable.bg_1afae14d_c16)

        // 更新选中位置
        selectedPosition = position
    }

    /**
     * Binds only the label. The checked look comes from updateSelection, not from here.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val tv = holder.itemView.findViewById<TextView>(R.id.age)
        tv.text = item
    }
}
