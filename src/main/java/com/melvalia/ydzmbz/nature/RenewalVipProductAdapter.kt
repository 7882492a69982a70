/*
 * Binds one plan row each time the list shows it. The selected row is compared with the selected
 * position kept by BaseVipProductAdapter, and the row's root view carries the selected state.
 */
package com.melvalia.ydzmbz.nature

import android.text.TextUtils
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** 趣味皮肤开通会员页的套餐列表：名称、金额、每天多少钱，选中项标为选中 */
class RenewalVipProductAdapter : BaseVipProductAdapter(R.layout.funny_item_vip_product) {

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        view.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        // isVisible false means GONE, so plans with a null or empty per-day price take no space in
        // the row.
        view.findViewById<TextView>(R.id.tvDiscountDes).isVisible = TextUtils.isEmpty(item.showDayAmountStr).not()
        view.findViewById<TextView>(R.id.tvDiscountDes).text = item.showDayAmountStr.toString()
        // A rebound row compares its current layoutPosition, so when the selection moves only the
        // matching row stays selected.
        view.findViewById<android.view.View>(R.id.root).isSelected = getSelectedPosition() == holder.layoutPosition
    }
}
