/*
 * Renders the day rows of the daily recommendation list, choosing one of two layouts by each
 * item's type: 0 for earlier days and 1 for the current day, which DayRecommendActivity sets on
 * the first item of a fresh list. Every row hosts a nested, non-scrolling list of wallpapers
 * backed by a RecommendDetailedAdapter built anew on each bind. Tapping a wallpaper logs an event,
 * opens the detail screen with that day's whole list, and records the tap. The load-more interface
 * lets the activity drive paging through loadMoreModule.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailArgs
import unnamed.EventTracker
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
import unnamed.StringDecoder

/**
 * 按日期展示的每日推荐列表
 */
class RecommendTimeAdapter :
    BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(),
    LoadMoreAdapter {
    /**
     * These type numbers must match the DayRecommendDetailsBean.type values that convert switches
     * on.
     */
    init {
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    private fun bindDayHeader(helper: BaseViewHolder, item: DayRecommendDetailsBean) {
        helper.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
        // Year and month are joined with a dot, year first.
        helper.itemView.findViewById<TextView>(R.id.tvYYMM).text = item.yyyyStr + "." + item.mmStr
        helper.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes
        val listRecyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        execList(listRecyclerView, item)
    }


    private fun bindCurrentDay(helper: BaseViewHolder, item: DayRecommendDetailsBean) {
        helper.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
        helper.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
        helper.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes
        val listRecyclerViewCur = helper.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        execList(listRecyclerViewCur, item)
    }

    /**
     * Replaces the nested list's layout manager and adapter every time a row is bound, so a
     * recycled row shows only the new day's wallpapers.
     */
    private fun execList(listView: RecyclerView, item: DayRecommendDetailsBean) {
        // 内嵌列表不单独滚动
        val layoutManager = object : LinearLayoutManager(context) {
            // Vertical scrolling is left to the outer list, so the nested one lays out all of its
            // items.
            override fun canScrollVertically(): Boolean = false
        }
        listView.layoutManager = layoutManager

        val detailedAdapter = RecommendDetailedAdapter()
        listView.adapter = detailedAdapter
        detailedAdapter.setList(item.wallpaperList)

        //RecommendedDetailed 添加点击跳转到对应页面
        detailedAdapter.setOnItemClickListener { adp, view, position ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // 每日推荐详情
            val data = adp.data as ArrayList<WallPaperBean>
            // Passes every wallpaper of that day along with the tapped position, tagged as coming
            // from the daily recommendation page.
            DetailPresenter.openDetail(
                context,
                args = DetailArgs(data, position),
                pageTag = PageTag.DAY_RECOMMEND
            )
            // Records the tapped wallpaper's id with code 4; data is the inner adapter's list cast
            // to ArrayList.
            WallPaperModuleHelper.sendRecordEvent(
                4,
                data[position].id
            )
        }
    }

    /**
     * Items whose type is neither 0 nor 1 get no binding here.
     */
    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        when (item.type) {
            0 -> {
                //其他日期

                bindDayHeader(holder, item)
            }
            1 -> {
                bindCurrentDay(holder, item)
            }
        }

    }
}
