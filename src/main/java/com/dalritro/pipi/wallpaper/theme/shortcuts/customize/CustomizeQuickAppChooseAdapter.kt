/*
 * Binds each CustomizeQuickBean to one row of the app chooser list: the app icon, its name, a
 * background chosen by the beenSelected flag, and an optional group header. The adapter does not
 * work out the grouping itself; it only reads the firstPingYin and pingYin values already set on
 * each bean. Rows are recycled, so every branch writes its view state in both cases, and a reused
 * row never keeps the previous item's header or background.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class CustomizeQuickAppChooseAdapter : BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_customize_quick_choose_app_list) {
    override fun convert(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.chooseAppListIcon).setImageDrawable(bean.appIcon)
        holder.itemView.findViewById<TextView>(R.id.chooseAppListName).text = bean.appName
        // Both branches set a background, so a recycled row that was selected before does not stay
        // highlighted.
        if (bean.beenSelected) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout).setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
        // Only the first app of each pinyin group shows the group header
        if (bean.firstPingYin) {
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = bean.pingYin
        } else {
            // The text is cleared as well as hidden, so a reused row keeps no stale group label.
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = ""
        }
    }

}
