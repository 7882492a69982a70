/*
 * Shows a vertical list of photo groups, each row holding a horizontal strip that starts with an
 * add tile followed by that group's photos. setMultiPhotoSelect stores the config and hands its
 * groups to the outer adapter, and each row builds its own PhotoSelectAdapter from its group. When
 * photos are picked or deleted, the strip is updated first, then the stored config through
 * addPhotos or removePhoto, and then selectedListener is told the group's index. Aspect ratios
 * supplied through replaceAspectRatios are looked up by group index each time photos are picked.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder
import unnamed.WidgetUtils

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Stays null until setMultiPhotoSelect is called, and until then removePhoto and addPhotos
     * return without doing anything.
     */
    private var multiPhotoSelect: EditConfig.MultiPhotoSelect? = null

    private val adapter = MultiPhotoSelectAdapter()

    /**
     * 本地缓存，避免findViewById
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findCachedViewById(id: Int): View? {
        // A miss falls back to findViewById, and only a view that was found gets cached, so an id
        // with no view is searched again on every call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * 清空缓存
     */
    fun clearViewCache() {
        viewCache.clear() // 清空缓存
    }

    init {
        // Because attachToRoot is true, the inflated children become children of this
        // LinearLayout. The adapter above is already initialised here, while properties declared
        // below this block are not, and this init does not use them.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this, true)
        val rv = findViewById<RecyclerView>(R.id.rvMultiPhotos)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter
    }

    var selectedListener: SelectedListener? = null


    /**
     * Type 0 is a photo tile and type 1 is the add tile, which convert in the outer adapter always
     * puts at index 0.
     */
    class PhotoSelectAdapter : BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>(null) {

        var deleteListener: OnDeleteListener? = null

        init {
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        override fun convert(helper: BaseViewHolder, item: MultiPhotoBean) {
            // The add tile (type 1) needs no binding.
            if (item.itemType == 0) {
                val ivPhoto: ImageView = helper.getView(R.id.ivPhoto)
                ImageLoader3.with(context)
                    .load(item.fileUrl)
                    .into(ivPhoto)
                helper.getView<ImageView>(R.id.ivDelete)
                    .setOnClickListener { 
                        // The position is read when the click happens, so it accounts for earlier
                        // removals. It can be -1, which the range check in onDelete rejects.
                        deleteListener?.onDelete(this, helper.bindingAdapterPosition)
                    }
            }
        }

        interface OnDeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int)
        }

    }

    inner class MultiPhotoSelectAdapter : BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {

        /**
         * Indexed by row position and filled only when there are exactly 2 or 3 groups. For any
         * other count the list stays empty, so every row gets "" as its right title.
         */
        private val tipTexts = mutableListOf<String>()

        override fun setNewData(data: MutableList<MultiPhotoListBean>?) {
            tipTexts.clear()
            if (data?.size == 3) {
                tipTexts.add(StringDecoder.decode(""))
                tipTexts.add(StringDecoder.decode(""))
                tipTexts.add(StringDecoder.decode(""))
            } else if (data?.size == 2) {
                tipTexts.add(StringDecoder.decode(""))
                tipTexts.add(StringDecoder.decode(""))
            }
            // The tips are rebuilt before super so that the rows rebound by the refresh read the
            // new list.
            super.setNewData(data)
        }

        override fun convert(helper: BaseViewHolder, item: MultiPhotoListBean) {
            val title: TextView = helper.getView(com.melvalia.ydzmbz.R.id.tvTitle)
            val rightTitle: TextView = helper.getView(R.id.tvRightTitle)
            val tipText = if (helper.bindingAdapterPosition < tipTexts.size) {
                tipTexts[helper.bindingAdapterPosition]
            } else {
                ""
            }
            title.text = StringDecoder.decode("")
            rightTitle.text = tipText

            val subTitle: TextView = helper.getView(com.melvalia.ydzmbz.R.id.tvSubTitle)
            val rv: RecyclerView = helper.getView(R.id.rvItemList)
            // A new layout manager and strip adapter are created on every bind, so a recycled row
            // keeps nothing from its earlier strip and is rebuilt from item.photos.
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = PhotoSelectAdapter()
            rv.adapter = adapter
            // Captures the outer adapter so the anonymous listener below can call its private
            // helpers.
            val adapterOfSub = this
            adapter.setOnItemClickListener { _, _, position ->
                val itemData = adapter.getItem(position) as? MultiPhotoBean ?: return@setOnItemClickListener
                val itemPosition = helper.bindingAdapterPosition
                if (itemData.itemType == 1) {
                    adapterOfSub.pickPhotos(subTitle, itemPosition, item, adapter)
                } else {
                    // Subtracts 1 for the add tile at index 0; tapping strip position 2, for
                    // example, reports photo index 1.
                    selectedListener?.onPhotoClicked(itemPosition, position - 1)
                }
            }
            adapter.deleteListener = object : PhotoSelectAdapter.OnDeleteListener {
                override fun onDelete(baseAdapter: BaseQuickAdapter<*, *>, position: Int) {
                    if (position < 0 || position >= baseAdapter.data.size) {
                        return
                    }
                    val data = baseAdapter.getItem(position)
                    if (data !is MultiPhotoBean) {
                        return
                    }
                    // The order is: remove from the strip, recount, remove the same bean from the
                    // stored config, then notify.
                    baseAdapter.remove(position)
                    adapterOfSub.updateCountText(subTitle, item, adapter)
                    val itemPosition = helper.bindingAdapterPosition
                    removePhoto(itemPosition, data)
                    selectedListener?.onPhotoRemoved(itemPosition)
                }
            }

            // The add tile comes first, followed by a copy of the group's photos, so the strip's
            // list is separate from item.photos.
            val newList = arrayListOf<MultiPhotoBean>()
            newList.add(MultiPhotoBean(itemType = 1))
            newList.addAll(item.photos)
            adapter.setNewData(newList)
            updateCountText(subTitle, item, adapter)
        }

        /**
         * 更新个数
         */
        private fun updateCountText(subTitle: TextView, item: MultiPhotoListBean, adapter: PhotoSelectAdapter) {
            // The count excludes the add tile and is clamped at 0; for example, 4 entries with
            // maxNum 6 shows "3/6".
            val tipText = "${ if (adapter.data.size - 1 < 0) 0 else adapter.data.size - 1}/${item.maxNum}"
            subTitle.text = tipText
        }

        /**
         * 选择照片
         */
        private fun pickPhotos(subTitle: TextView, itemPosition: Int, item: MultiPhotoListBean, adapter: PhotoSelectAdapter) {
            // Counts the free slots; for example, maxNum 5 with 3 entries (the add tile plus 2
            // photos) gives 3.
            val leftCount = item.maxNum - (adapter.data.size - 1)
            if (leftCount <= 0) {
                return
            }
            if (adapter.data.size >= item.maxNum + 1) {
                return
            }
            val aspectRatio = this@MultiPhotoSelectView.aspectRatios
            // 宽高比
            var (aspectX, aspectY) = 1f to 1f
            // Falls back to 1:1 when no ratio exists for this group index.
            if (aspectRatio.size > itemPosition) {
                val size = aspectRatio[itemPosition]
                val (x, y) = size.width.toFloat() to size.height.toFloat()
                aspectX = x
                aspectY = y
            }
            // leftCount caps how many images can be picked in this call.
            WidgetUtils.pickImages(context, leftCount, aspectX, aspectY, object : WidgetUtils.ImagePathCallback {
                override fun onImagesSelected(paths: List<String>) {
                    val newList = paths.map {
                        MultiPhotoBean(fileUrl = it)
                    }
                    // New photos are added after the existing ones, then the count is refreshed
                    // and the same beans are added to the stored config.
                    adapter.addData(newList)
                    updateCountText(subTitle, item, adapter)
                    addPhotos(itemPosition, newList)
                    selectedListener?.onPhotoRemoved(itemPosition)
                }
            })
        }
    }

    /**
     * 移除照片
     */
    private fun removePhoto(itemPosition: Int, target: MultiPhotoBean) {
        val beanData = multiPhotoSelect ?: return
        // Indices out of range, including -1 from a detached row, are ignored.
        if (itemPosition in beanData.photos.indices) {
            val itemList = beanData.photos[itemPosition]
            itemList.photos.remove(target)
        }
    }

    /**
     * 添加照片
     */
    private fun addPhotos(itemPosition: Int, target: List<MultiPhotoBean>) {
        val beanData = multiPhotoSelect ?: return
        if (itemPosition in beanData.photos.indices) {
            val itemList = beanData.photos[itemPosition]
            itemList.photos.addAll(target)
        }
    }

    interface SelectedListener {
        fun onPhotoRemoved(targetPosition: Int)

        fun onPhotoClicked(targetPosition: Int, subPosition: Int)
    }

    // 当前宽高比列表
    var aspectRatios = mutableListOf<Size>()

    /**
     * 更新宽高比
     */
    fun replaceAspectRatios(target: List<Size>) {
        // Cleared and refilled in place, so the same list object is kept.
        aspectRatios.clear()
        aspectRatios.addAll(target)
    }

    fun setMultiPhotoSelect(target: EditConfig.MultiPhotoSelect) {
        multiPhotoSelect = target
        // Replaces the outer adapter's data with the config's groups, which rebuilds the tips and
        // rebinds every row.
        adapter.setNewData(target.photos)
    }

}
