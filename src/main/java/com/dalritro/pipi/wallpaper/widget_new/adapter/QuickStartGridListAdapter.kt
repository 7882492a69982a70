/*
 * Renders a grid of quick-start app icons for one widget, each cell a square whose side
 * QuickStartWidgetHelper computes from the widget context, the widget and itemSize. The setters
 * only store values without redrawing, so a caller changes them and then refreshes the list. In
 * selection mode the cell at selectedPosition is highlighted; otherwise none is.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class QuickStartGridListAdapter(context: Context, widget: WidgetConfigEntity) : BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(
    R.layout.item_widget_quick_start_grid_list
) {
    private var isSelectionMode = false
    private var selectedPosition = 0
    private var itemSize = 0
    private var cornerRadiusBase = 0
    private var padding = 0
    private var widgetContext: Context
    private var widget: WidgetConfigEntity

    /**
     * itemSize is seeded from QuickStartWidgetHelper.getWidgetType and later fed back into
     * getItemSize on each bind; padding starts at 20, which View.setPadding applies as pixels on
     * all four sides.
     */
    init {
        this.widgetContext = context
        this.widget = widget
        this.itemSize = QuickStartWidgetHelper.getWidgetType(widget)
        this.padding = 20
    }

    fun setSelectionMode(selectionMode: Boolean) {
        isSelectionMode = selectionMode
    }

    fun isSelectionMode(): Boolean {
        return isSelectionMode
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setItemSize(itemSize: Int) {
        this.itemSize = itemSize
    }

    fun getItemSize(): Int {
        return itemSize
    }

    fun setCornerRadiusBase(cornerRadiusBase: Int) {
        this.cornerRadiusBase = cornerRadiusBase
    }

    fun getCornerRadiusBase(): Int {
        return cornerRadiusBase
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun getPadding(): Int {
        return padding
    }

    fun setWidget(widget: WidgetConfigEntity) {
        this.widget = widget
    }

    fun getWidget(): WidgetConfigEntity {
        return widget
    }

    fun setWidgetContext(context: Context) {
        this.widgetContext = context
    }

    fun getWidgetContext(): Context {
        return widgetContext
    }

    protected override fun convert(helper: BaseViewHolder, item: QuickStartAppBean) {

        var size =
            QuickStartWidgetHelper.getItemSize(widgetContext, widget, itemSize)

        val rlRootView = helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
        // The cast requires rlRootView to carry RelativeLayout.LayoutParams; width and height are
        // then both set to size, so each cell is square.
        val rootParams = rlRootView.layoutParams as RelativeLayout.LayoutParams
        val itemRootView =
            helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
        val itemPadding: Int = padding
        itemRootView.setPadding(
            itemPadding,
            itemPadding,
            itemPadding,
            itemPadding
        )
        rootParams.height = size
        rootParams.width = size
        helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
            .setLayoutParams(rootParams)
        val iconView = helper.itemView.findViewById<ImageView>(R.id.imgIcon)
        loadIcon(iconView, item)
        // Outside selection mode every cell is cleared explicitly, since a recycled view could
        // otherwise keep a selected state from an earlier bind.
        if (isSelectionMode) {
            helper.itemView.findViewById<CornerLayout>(R.id.cornerView)
                .isSelected = helper.layoutPosition == selectedPosition
        } else {
            helper.itemView.findViewById<CornerLayout>(R.id.cornerView)
                .isSelected = false
        }
        // Corner radius scales with the base: a base of 4 gives a radius of 20.
        helper.itemView.findViewById<CornerLayout>(R.id.cornerView)
            .setRadius(cornerRadiusBase * 5)
    }

    /**
     * Picks the icon source in order: a non-empty fileUrl, then an in-memory bitmap, then a
     * non-zero resource ID, and finally an app icon loaded through WidgetUtils. If that last load
     * returns null the ImageView is left untouched and keeps whatever image it showed before.
     */
    private fun loadIcon(icon: ImageView, bean: QuickStartAppBean) {
        if (!TextUtils.isEmpty(bean.fileUrl)) {
            WidgetUtils.setImageFromPath(
                bean.fileUrl,
                icon
            )
        } else {
            if (bean.bitmap != null) {
                icon.setImageBitmap(bean.bitmap)
            } else {
                if (bean.resId != 0) {
                    icon.setImageResource(bean.resId)
                    return
                }
                val drawableBitmap =
                    WidgetUtils.loadAppIconBitmap(
                        context,
                        bean
                    )
                if (drawableBitmap != null) {
                    icon.setImageBitmap(drawableBitmap)
                }
            }
        }
    }
}
