/*
 * Shows a horizontal row of fixed text-color swatches and reports which one the user taps. The
 * list, the adapter and the click handler are wired up in a task posted from init, so the layout
 * is inflated only after construction returns. Taps and selectColor both write
 * ColorAdapter.selectedPosition and then redraw every row. convert compares that index with each
 * row's position to show the selection ring. A tap also sends a tracking event, then hands the
 * tapped ColorBean to the listener set through setListeners, if there is one.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.StringDecoder

class TextColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
     /**
      * Seventeen swatches in display order. Only the first is built with the extra true argument,
      * and list indices are the positions that taps and selectColor use.
      */
     private val colorList: ArrayList<ColorBean> = ArrayList<ColorBean>().apply {
        add(ColorBean(Color.parseColor(StringDecoder.decode("")), true))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))

        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))
        add(ColorBean(Color.parseColor(StringDecoder.decode(""))))

    }


    private val adapter: ColorAdapter = ColorAdapter()


    /**
     * Posting defers inflation and wiring until the main thread runs the queued task.
     * initRecyclerView goes first so that the RecyclerView exists and holds the adapter before
     * clicks and data are set up.
     */
    init {
        post {
            // 初始列表
            initRecyclerView()

            // 监听点击事件
            setItemClickListener()

            // 载入颜色
            loadColors()
        }
    }

    // 面板高度
    fun getLayoutHeight(): Int = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    // 回调监听
    private var colorListener: ColorSelectListener? = null
    /**
     * Keeps only the latest listener. Until one is set, taps still update the selection and send
     * tracking, but report nothing.
     */
    fun setListeners(colorSelectListener: ColorSelectListener) {
        this.colorListener = colorSelectListener
    }

    // 初始列表项
    private fun initRecyclerView() {
        // Inflating with this view as root attaches the panel layout directly to it, so
        // R.id.recyclerView is then found among its children.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_text_color, this)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager = layoutManager
            adapter = this@TextColorView.adapter
        }
    }

    // 配置监听事件
    private fun setItemClickListener() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            // Redrawing every row is what clears the ring on the previously selected swatch, since
            // convert decides visibility from selectedPosition alone.
            adapter.notifyDataSetChanged()

            // 埋点上报
            val widgetName = WidgetDetailAct.currentState?.weakAct?.get()?.resolveText() ?: ""
            val widgetType = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentName = widgetName,
                    contentType = widgetType
                )
            )

            // Reports the bean at the tapped position even when it is disabled; convert only hides
            // the ring for such an item.
            colorListener?.onColorSelected(adapter.data[position])
        }
    }

    // 载入颜色数据
    fun loadColors() {
        adapter.setList(colorList)
    }

    // 选择颜色
    fun selectColor(textColor: EditConfig.TextColor) {
        var selectedPosition = -1
        for (index in colorList.indices) {
            val colorBean = colorList[index]
            // This is an exact integer comparison, and the first matching swatch wins if colors
            // repeat; for example, a color equal to the third swatch gives index 2.
            if (colorBean.color == textColor.textColor.color) {
                selectedPosition = index
                break
            }
        }

        // A disabled text color clears the selection even when its value matches a swatch, and an
        // unmatched color keeps -1, which does the same.
        if (selectedPosition >= 0 && !textColor.textColor.disable) {
            adapter.selectedPosition = selectedPosition
            adapter.notifyDataSetChanged()
        } else {
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }


    inner class ColorAdapter :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {

        /**
         * The initial value matches no row, so nothing is marked until a tap or a selectColor
         * call.
         */
        var selectedPosition: Int = -1000

        /**
         * Runs for each bound row. The ring shows only when the row's layout position equals
         * selectedPosition and the item is not disabled, and disabled items show a fixed image
         * instead of their color.
         */
        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // 选中状态
            if (selectedPosition == holder.layoutPosition && !item.disable) {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.GONE
            }

            // 控色视图
            if (item.disable) {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(item.color)
            }
        }
    }

    // 监听接口
    interface ColorSelectListener {
        fun onColorSelected(colorBean: ColorBean)
    }
}
