/*
 * Lists picture borders in a horizontal RecyclerView and writes the tapped entry into the
 * EditConfig.PictureBorder given to selectBorder, then notifies listener. The list is built once
 * in init, with a default entry first and then one entry per PictureBorderEnum value in
 * declaration order. The adapter keeps the selected position and redraws only the old and new rows
 * when it changes. Until selectBorder is called, a tap only moves the highlight and fires the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

class PictureBorderSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val adapter = PictureBorderAdapter()
    var listener: OnBorderChangedListener? = null
    /**
     * Null until selectBorder runs; the click handler writes through this shared object, so the
     * caller sees the chosen bean on its own config.
     */
    private var border: EditConfig.PictureBorder? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_picture_border, this)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        val pictureBorderEnums = PictureBorderEnum.values().map { PictureBorderBean(it.borderName, it.recordName, it.previewResId) }
        // The default entry takes position 0, so every enum entry is shifted by one; for example,
        // the first enum value is at position 1.
        val borderBeans = arrayListOf(PictureBorderBean.createDefault())
        borderBeans.addAll(pictureBorderEnums)
        adapter.setList(
            borderBeans
        )

        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            border?.borderBean = adapter.data[position]
            listener?.onBorderChanged()
        }
    }

    interface OnBorderChangedListener {
        fun onBorderChanged()
    }

    fun selectBorder(border: EditConfig.PictureBorder) {
        this.border = border
        // Matched by borderName; if nothing matches, the current highlight stays where it is.
        val index = adapter.data.indexOfFirst { it.borderName == border.borderBean.borderName }
        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }
    }

    inner class PictureBorderAdapter : BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(R.layout.item_widget_config_for_picture_border) {

        /**
         * Starts at 0, the default entry.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: PictureBorderBean) {
            holder.getView<ImageView>(R.id.ivCover).setImageResource(item.resId)
            val vSelected = holder.getView<View>(R.id.vSelected)
            val ivSelected = holder.getView<ImageView>(R.id.ivSelected)
            // A row shows the selection marks only when it is the selected position and its
            // borderName differs from the decoded name; a row carrying that name never shows them.
            if (item.borderName != StringDecoder.decode("") && selectedPosition == holder.bindingAdapterPosition) {
                vSelected.visibility = View.VISIBLE
                ivSelected.visibility = View.VISIBLE
            } else {
                vSelected.visibility = View.GONE
                ivSelected.visibility = View.GONE
            }
        }

        /**
         * Only the old and new rows are rebound so convert redraws both; picking the same position
         * notifies that row twice.
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }

    }
}
