/*
 * Renders the new-user VIP progress as numbered steps, each row a circle plus a connector line.
 * Steps whose 1-based number is within completedCount get the completed circle with no text. Later
 * steps get the uncompleted circle labelled with their number. The item Int values are never read,
 * so only layout position decides the look.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {


    /**
     * The setter does not notify the adapter, so rows already bound keep their look until they are
     * rebound.
     */
    fun setCompletedCount(completedCount: Int) {
        this.completedCount = completedCount
    }

    fun getCompletedCount(): Int {
        return completedCount
    }


    private var completedCount = 0

    override fun convert(helper: BaseViewHolder, item: Int) {
        convertItem(helper, item)
    }


    /**
     * Example: with completedCount 2, positions 0 and 1 become steps 1 and 2 and show completed.
     * Position 2 becomes step 3 and shows "3" on the uncompleted circle.
     */
    fun convertItem(helper: BaseViewHolder, item: Int) {
        var position = helper.layoutPosition
        val customView = helper.itemView.findViewById<TextView>(R.id.tvProgress)
        val line = helper.itemView.findViewById<View>(R.id.vLine)
        // The first row hides its connector because no step comes before it, and !! throws if the
        // row layout has no vLine.
        line!!.visibility = if (position == 0) View.GONE else View.VISIBLE
        // steps are numbered from 1
        position++
        if (position > completedCount) {
            customView.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            customView.text = position.toString()
            line.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            customView.setBackgroundResource(R.mipmap.new_status_circle_completed)
            customView.text = ""
            line.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
