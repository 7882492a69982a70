/*
 * Shows a list of widget previews, choosing one of three item layouts from each provider's widget
 * category. On bind, it sets the card margins so the first and last cards get a category-based
 * outer margin. It then lets the provider attach and refresh its root view, moves that view into
 * the item's WidgetScaleLayout and forwards window visibility changes back to the provider.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout

import unnamed.BaseEditProvider
import unnamed.StringDecoder

class WidgetDetailListAdapter : BaseQuickAdapter<BaseEditProvider,BaseViewHolder>(0) {

    /**
     * Inflates the layout id given as viewType, so the 0 passed to the constructor is not used as
     * a layout here.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is the layout id returned by getDefItemViewType
        return super.createBaseViewHolder(parent, viewType)
    }

    /**
     * The first branch whose decoded value equals the category wins, and any category matching
     * neither branch uses the 22 layout.
     */
    override fun getDefItemViewType(position: Int) = when (data[position].widgetConfig.widgetCategory) {
        StringDecoder.decode("") -> {
            R.layout.item_widget_detail_list_42
        }
        StringDecoder.decode("") -> {
            R.layout.item_widget_detail_list_44
        }
        else -> R.layout.item_widget_detail_list_22
    }

    override fun convert(holder: BaseViewHolder, item: BaseEditProvider) {
        //设置itemView的边距
        val cardView = holder.itemView.findViewById<CardView>(R.id.cdRootView)
        if (cardView.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = cardView.layoutParams as ViewGroup.MarginLayoutParams
            // With a single item, position 0 takes the first branch, so its right margin is the
            // pipi_dp_20 size and not the computed width.
            when (holder.layoutPosition) {
                0 -> {
                    getItemWidth(item).also {
                        params.setMargins(
                            it,
                            0,
                            context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                            0
                        )
                    }
                }

                // The last item mirrors the first, with a fixed left margin and the computed width
                // on the right.
                data.size - 1 -> {
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20).also {
                        params.setMargins(
                            it,
                            0,
                            getItemWidth(item),
                            0
                        )
                    }
                }

                else -> {
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20).also {
                        params.setMargins(
                            it,
                            0,
                            it,
                            0
                        )
                    }
                }
            }
            cardView.layoutParams = params
        }

        val containerView =
            holder.itemView.findViewById<WidgetScaleLayout>(R.id.container)

        // rootView is read only after attachContainer and refreshView have run for this item.
        item.attachContainer(context, containerView)
        item.refreshView(context)
        val with = item.rootView
        containerView.setCategory(item.widgetConfig.widgetCategory)
        containerView.removeAllViews()
        // A view can have only one parent, and addView throws if it already has one. This clears
        // every child of that old parent, not only this view.
        if (with.parent is ViewGroup) {
            val parent = with.parent as ViewGroup
            parent.removeAllViews()
        }
        containerView.addView(with)
        // Replaced on every bind, so a recycled holder reports visibility to the item it currently
        // shows.
        containerView.onWindowVisibilityChangedListener = object :
            WidgetScaleLayout.WindowVisibilityListener {
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.onVisibilityChanged()
            }
        }
    }

    /**
     * Returns half of the screen width left after subtracting the category's dimension. For
     * example, a 1080px screen and an 822px dimension give (1080 - 822) / 2 = 129px, and a
     * dimension wider than the screen gives a negative margin.
     */
    private fun getItemWidth(provider: BaseEditProvider): Int {
        return when (provider.widgetConfig.widgetCategory) {
            StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274))/2
            }
            StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276))/2
            }
            else -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130))/2
            }
        }
    }

}
