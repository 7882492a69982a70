/*
 * Shows a horizontal list of wooden fish sound names, built from the WoodenFishSound values in
 * declaration order. Tapping an item moves the highlight, writes the name into the config object
 * given to selectSound, and notifies the listener. selectSound highlights by matching the name
 * against the same value order, so list positions must match those indices.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 木鱼音效选择界面
 */
class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    interface SoundSelectListener {
        fun onSoundSelected(soundName: String)
    }

    private val adapter = SoundItemAdapter()
    var listener: SoundSelectListener? = null
    /**
     * Null until selectSound is called; taps before then only move the highlight and notify the
     * listener.
     */
    private var selectedSound: EditConfig.WoodenFishSound? = null

    /**
     * Must stay declared above the init block: initializers run in order, and init calls
     * findViewCached, which uses this map.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        // Inflating into this view makes the RecyclerView findable by id right after.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findViewCached(R.id.recyclerView) as RecyclerView).layoutManager = layoutManager
        (findViewCached(R.id.recyclerView) as RecyclerView).adapter = adapter

        // The list order mirrors the value order, which selectSound relies on when it maps a name
        // to a position.
        val soundList = WoodenFishSound.values()
            .map { it.soundName }
            .toCollection(mutableListOf())
            .toMutableList()

        adapter.setList(soundList)

        adapter.setOnItemClickListener { baseQuickAdapter, view, pos ->
            onSoundItemClick(this@WoodenFishSoundListView, baseQuickAdapter, view, pos)
        }
    }

    inner class SoundItemAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound) {

        /**
         * Starts at 0, so the first item is highlighted before any selection is made.
         */
        private var selectedPosition: Int = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            val ivIcon = holder.getView<ImageView>(com.melvalia.ydzmbz.R.id.ivIcon)
            val tvName = holder.getView<TextView>(com.melvalia.ydzmbz.R.id.tvName)
            if (holder.bindingAdapterPosition == selectedPosition) {
                holder.itemView.isSelected = true
                ivIcon.setColorFilter(Color.WHITE)
                tvName.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false
                ivIcon.setColorFilter(Color.BLACK)
                tvName.setTextColor(Color.BLACK)
            }
            tvName.text = item
        }

        /**
         * Both the old and new rows are refreshed so only one stays highlighted; when they are
         * equal the same row is refreshed twice.
         */
        fun setSelectedPosition(position: Int) {
            val oldSelectedPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldSelectedPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    private fun onSoundItemClick(
        soundListView: WoodenFishSoundListView,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        soundListView.adapter.setSelectedPosition(position)
        val soundName = soundListView.adapter.data[position]
        // The shared config object is changed in place, so any holder of it sees the new name.
        soundListView.selectedSound?.soundName = soundName
        soundListView.listener?.onSoundSelected(soundName)
    }

    fun selectSound(sound: EditConfig.WoodenFishSound) {
        // If no name matches, the highlight stays where it was, but the config object is still
        // stored.
        val index = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }
        selectedSound = sound
    }

    /**
     * A view not found is not cached, so it is searched again on later calls.
     */
    fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

}
