/*
 * Shows a horizontal, single-choice list of special effects under a styled title, built once when
 * the view is created. The items come from DesktopOverlayWidget.getDefaultEffects(), mapped to
 * EditConfig.SpecialEffects. A caller hands in the current effect through setSelectedEffect, which
 * keeps that same object and highlights the matching row. Tapping a row moves the highlight,
 * writes the tapped effectName into the kept object, asks
 * DesktopOverlayWidget.requestSpecialEffectOverlay to apply it, and then calls the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.DesktopOverlayWidget
import unnamed.StringDecoder

class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Callback with no arguments; the new name is read from the object passed to
     * setSelectedEffect, which the tap handler edits before calling this.
     */
    interface OnEffectSelectListener {
        fun onEffectSelected()
    }

    var listener: OnEffectSelectListener? = null

    private val adapter = SpecialEffectsAdapter()
    /**
     * Stays null until setSelectedEffect runs; while it is null, taps still move the highlight and
     * request the overlay but record nothing.
     */
    private var selectedEffect: EditConfig.SpecialEffects? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_special_effects, this, true)
        SpanUtils.with(findViewById<TextView>(R.id.tvTitle)).append(StringDecoder.decode("")).setForegroundColor(Color.BLACK)
            .setBold().setFontSize(14, true).append(
                StringDecoder.decode("")
            ).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true)
            .append(
                StringDecoder.decode("")
            ).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true).append(
                StringDecoder.decode("")
            ).setForegroundColor(Color.parseColor(StringDecoder.decode(""))).setFontSize(12, true).create()
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)


        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = linearLayoutManager
            adapter = this@SpecialEffectsSelectView.adapter
        }
        // Each default effect keeps only its effectName and resId; the list is given to the
        // adapter once, with no later refresh here.
        DesktopOverlayWidget.getDefaultEffects().map { EditConfig.SpecialEffects(it.effectName, it.resId) }.toMutableList()
            .apply {
                this@SpecialEffectsSelectView.adapter.setList(this)
                this@SpecialEffectsSelectView.adapter.setOnItemClickListener { _, _, position ->
                    this@SpecialEffectsSelectView.adapter.setSelectedPosition(position)
                    val specialEffectsItem =
                        this@SpecialEffectsSelectView.adapter.data[position]
                    // This edits the caller's own object rather than a copy, so the caller's
                    // reference already holds the tapped name when onEffectSelected runs below.
                    selectedEffect?.effectName = specialEffectsItem.effectName
                    DesktopOverlayWidget.requestSpecialEffectOverlay(
                        context,
                        specialEffectsItem.effectName
                    )
                    listener?.onEffectSelected()
                }
            }
    }

    fun setSelectedEffect(specialEffects: EditConfig.SpecialEffects) {
        selectedEffect = specialEffects
        val indexOfFirst =
            adapter.data.indexOfFirst { it.effectName == specialEffects.effectName }
        adapter.setSelectedPosition(indexOfFirst)
    }


    inner class SpecialEffectsAdapter :
        BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(
            R.layout.item_widget_config_for_special_effects,
            null
        ) {

        /**
         * Adapter position of the highlighted row, or -1 for none.
         */
        private var selectedPosition = -1

        override fun convert(helper: BaseViewHolder, item: EditConfig.SpecialEffects) {
            helper.getView<ImageView>(com.melvalia.ydzmbz.R.id.ivCover).also {
                it.setImageResource(item.resId)
                // convert runs on every rebind, so a row is selected only while its bound position
                // equals selectedPosition.
                it.isSelected = selectedPosition == helper.bindingAdapterPosition
            }
        }

        fun setSelectedPosition(position: Int) {
            val lastPosition = selectedPosition
            selectedPosition = if (position > 0) {
                position
            } else {
                -1
            }
            // Both the old row and the new row are redrawn; for example, a move from 2 to 4
            // rebinds rows 2 and 4.
            notifyItemChanged(lastPosition)
            if (position > 0)
                notifyItemChanged(position)
        }
    }

}
