/*
 * Shows a horizontal row of two theme swatches and turns a tap into a WidgetTheme for the listener
 * set through setListeners. The RecyclerView is inflated and wired in a task posted from init,
 * with the same order as the text-color panel. Each row simply paints its string as a background
 * color, and no selection state is kept.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.StringDecoder

class ThemeStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val themeAdapter: ThemeStyleAdapter = ThemeStyleAdapter()


    init {
        post {
            initRecyclerView()
            setItemClickListener()
            loadThemes()
        }
    }

    // 面板高度
    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)

    // 回调监听
    private var listener: ThemeSelectListener? = null
    fun setListeners(themeSelectListener: ThemeSelectListener) {
        this.listener = themeSelectListener
    }

    // 刷新主题色
    fun loadThemes() {
        // A fresh two-item list is built on each call, and its order must match the position
        // mapping in setItemClickListener.
        val colorList = ArrayList<String>().apply {
            add(StringDecoder.decode(""))
            add(StringDecoder.decode(""))
        }
        themeAdapter.setList(colorList)
    }

    // 初始列表
    private fun initRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_theme_style, this)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            adapter = themeAdapter
        }
    }

    // 点击监听
    private fun setItemClickListener() {
        themeAdapter.setOnItemClickListener { _, _, position ->

            val theme = if (position == 0) {
                WidgetTheme.THEME1
            } else {
                WidgetTheme.THEME2
            }

            // Without a listener the tap has no visible effect, since this view stores nothing
            // about the chosen theme.
            listener?.onThemeSelected(theme)
        }
    }


    inner class ThemeStyleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Color.parseColor turns each swatch string into an ARGB int for the row background.
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView).setBackgroundColor(Color.parseColor(item))
        }
    }

    interface ThemeSelectListener {
        fun onThemeSelected(theme: WidgetTheme)
    }
}
