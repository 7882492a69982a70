/*
 * Shows a mixed list of tag groups: type 0 rows show a titled horizontal strip of the group's
 * items with a More link, and type 1 rows host an ad loaded into the row's flAd container. A tap
 * on a strip item either opens the detail viewer or opens WallPaperListByTagActivity for the
 * group, which is the same screen More opens. The activity given to the constructor is used only
 * for ad loading, while navigation uses the adapter's context.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer as AdRequestInfo2
import unnamed.AdSlot2
import unnamed.DetailArgs
import unnamed.EventTracker
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreProvider
import unnamed.StringDecoder

class HotSubjectAdapter(var activity: Activity) :
    BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(), LoadMoreProvider {

    /**
     * convert dispatches on these same numbers, so a bean's itemType must be 0 or 1 to be bound.
     */
    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, bean: TagGroupBean) {
        when (bean.itemType) {
            0 -> {
                bindTagGroup(holder, bean)
            }
            1 -> {
                bindAdView(holder, bean)
            }
        }
    }


    private fun bindAdView(holder: BaseViewHolder, bean: TagGroupBean) {
        // Clears any ad left from this recycled row's previous bind, so every bind requests a
        // fresh AD_33017 ad into an empty container.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val adSlot = AdSlot2.AdSlotBuilder(AdTag.AD_33017)
            .skipChecks()
            .adContainer(
                AdRequestInfo2().also {
                    it.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
                }
            )
            .build()
        adSlot.loadAd(activity)
    }

    /**
     * 绑定标签组
     */
    private fun bindTagGroup(holder: BaseViewHolder, bean: TagGroupBean) {
        val view = holder.itemView.rootView
        setItemBackground(view, holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = bean.name

        val adapterList = bean.list
        // A new layout manager and adapter are created on every bind, so the strip keeps no data
        // or listeners from the group the row showed before.
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = HotItemListAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = adapter
        adapter.setList(adapterList)
        adapter.setOnItemClickListener { adapter2, view2, position ->
            onSubItemClick(bean, adapter2, view2, position)
        }
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            onMoreClick(bean, it)
        }
    }

    private fun setItemBackground(view: View, layoutPosition: Int) {
        // Position 4 gives 4 % 3 = 1 and the second style. A position of -1 gives -1 and falls to
        // the else style.
        val index: Int = (layoutPosition) % 3 // 取模运算来循环背景
        val background = when (index) {
            0 -> R.drawable.bg_item_hot_subject_list
            1 -> R.drawable.bg_item_hot_subject_list_1
            2 -> R.drawable.bg_item_hot_subject_list_2
            else -> R.drawable.bg_item_hot_subject_list_2
        }
        view.setBackgroundResource(background)
    }

    /**
     * 列表项点击
     */
    private fun onSubItemClick(
        bean: TagGroupBean,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val list = adapter.data as MutableList<WallPaperBean>
        val item = list[position]

        // itemType 0 opens the detail viewer and itemType 4 opens the group's full list. Any other
        // value does nothing.
        if (item.itemType == 0) {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )

            val sl = buildPreviewList(list, position)
            DetailPresenter.openDetail(
                context,
                sl,
                pageTag = PageTag.SUBJECT
            )
        } else if (item.itemType == 4) {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.name.toString()
                )
            )
            openWallpaperList(bean)
        }
    }


    /**
     * 列表更多
     */
    private fun onMoreClick(bean: TagGroupBean, view: View) {
        openWallpaperList(bean)
    }

    /**
     * 查看壁纸列表
     */
    private fun openWallpaperList(bean: TagGroupBean?) {
        // Does nothing for a null bean. Otherwise it passes the group's id and name as extras.
        bean?.let {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), it.id)
            intent.putExtra(StringDecoder.decode(""), it.name)
            context.startActivity(intent)
        }
    }

    /**
     * buildPreview
     */
    private fun buildPreviewList(list: MutableList<WallPaperBean>, position: Int): DetailArgs {
        // Keeps only items whose type is 0 and finds the tapped one among them by id. For [A type
        // 0, B type 1, C type 0], a tap on C gives [A, C] with startIndex 1.
        var startIndex = 0
        val currentItem = list[position]
        val previewList = ArrayList<WallPaperBean>()
        list.forEach {
            if (it.type == 0) {
                previewList.add(it)
            }
        }
        // The last matching id wins. If no item matches, startIndex stays 0.
        previewList.forEachIndexed { index, wallPaperBean ->
            if (wallPaperBean.id == currentItem.id) {
                startIndex = index
            }
        }
        return DetailArgs(previewList, startIndex)
    }
}
