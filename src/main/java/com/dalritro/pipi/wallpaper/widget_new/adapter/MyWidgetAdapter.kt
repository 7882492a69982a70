/*
 * Lists the user's saved widgets, choosing a row layout per item from its widget code and the
 * adapter's category. Every row except the watch-more one gets its name and an edit-mode preview
 * from WidgetViewFactory, hosted in a WidgetScaleLayout with forced touch interception on. The
 * isEditing flag decides whether the delete and install controls show.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetViewFactory

class MyWidgetAdapter(private val category: String) : BaseQuickAdapter<WidgetConfigEntity, BaseViewHolder>(0) {
    private var isEditing: Boolean = false

    // viewType 即布局ID，直接按其创建ViewHolder
    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    override fun getDefItemViewType(position: Int): Int {
        // The widget-code check runs first, so that entry gets the watch-more layout whatever the
        // category; otherwise two decoded category constants are tried, then the min layout.
        return if (data[position].widgetCode == StringDecoder.decode("")) {
            R.layout.widget2_item_my_watch_more_adapter
        } else if (category == StringDecoder.decode(""))
            R.layout.widget2_item_my_middle_adapter
        else if (category == StringDecoder.decode(""))
            R.layout.widget2_item_my_max_adapter
        else
            R.layout.widget2_item_my_min_adapter
    }

    /**
     * Only stores the flag; rows pick it up on their next bind, so callers must refresh the list.
     */
    fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
    }

    override fun convert(holder: BaseViewHolder, item: WidgetConfigEntity) {

        // Watch-more rows get no name, preview or button binding.
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            return
        }

        val tvNmae = holder.itemView.findViewById<TextView>(com.melvalia.ydzmbz.R.id.tvName)
        tvNmae.text = item.widgetName
        val wsContainer = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        wsContainer.setCategory(item.widgetCategory)
        wsContainer.setForceInterceptTouchEvent(true)
        val provider = WidgetViewFactory.createEditProvider(item)
        // Recycled rows still hold the previous item's preview, so the container is cleared first;
        // without a provider an empty View fills it.
        wsContainer.removeAllViews()
        if (provider != null) {
            val itemViewContext = holder.itemView.context
            provider.attachContainer(itemViewContext,wsContainer)
            provider.refreshView(itemViewContext)
            wsContainer.addView(provider.rootView)
        } else {
            wsContainer.addView(View(context))
        }

        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val ivInstall = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        if (isEditing) {
            ivDelete.visibility = View.GONE
            ivInstall.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
            ivInstall.visibility = View.VISIBLE
        }
    }

    fun isEditing(): Boolean {
        return isEditing
    }

}
