/*
 * A horizontal picker row for how an avatar is shown: turned off, a picture the user picks, or one
 * of a list of bundled resources. bindAvatar must run first: it stores the
 * EditConfig.CustomAvatar, fills the adapter and highlights the matching entry. After that, each
 * click calls a method on that stored avatar's bean, moves the highlight and hands the same avatar
 * object to the listener. setAvatarSize sets the width and height passed to the image picker. The
 * nested adapter gives each item type its own layout, and only type 1 rows draw content or the
 * highlight.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.WidgetUtils

class CustomAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val adapter = AvatarAdapter()

    /**
     * Null until bindAvatar runs. While it is null, clicks can still move the highlight, but no
     * bean changes and the listener is never called.
     */
    private var selectedAvatar: EditConfig.CustomAvatar? = null

    /**
     * Passed to the image picker as width and height; it stays 1 by 1 if setAvatarSize is never
     * called.
     */
    private var avatarSize = Size(1, 1)

    var listener: OnAvatarSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)

        rvAvatar.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvAvatar.adapter = adapter
        // Each branch changes the bean first, then moves the highlight, then notifies, so the
        // listener always sees the updated bean.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = this@CustomAvatarView.adapter.data[position]
            // Item types: -1 = disabled, 0 = pick a picture, 1 = bundled resource
            when (bean.itemType) {
                -1 -> {
                    selectedAvatar?.customAvatarBean?.disable()
                    this@CustomAvatarView.adapter.setSelectedPosition(position)

                    notifyListener()
                }

                0 -> {
                    // One image is requested with the current avatarSize. The highlight and the
                    // listener are updated only inside the callback.
                    WidgetUtils.pickImages(context, 1, avatarSize.width.toFloat(), avatarSize.height.toFloat(), object : WidgetUtils.ImagePathCallback {
                        override fun onImagesSelected(paths: List<String>) {
                            // An empty result leaves the bean, the highlight and the listener
                            // untouched, so the previous choice stays.
                            if (paths.isNotEmpty()) {
                                selectedAvatar?.customAvatarBean?.picture(paths[0])
                                this@CustomAvatarView.adapter.setSelectedPosition(position)

                                notifyListener()
                            }
                        }
                    })
                }

                1 -> {
                    selectedAvatar?.customAvatarBean?.otherResource(bean.resName)
                    this@CustomAvatarView.adapter.setSelectedPosition(position)

                    notifyListener()
                }
            }
        }

    }

    fun setAvatarSize(size: Size) {
        this.avatarSize = size
    }

    fun bindAvatar(avatar: EditConfig.CustomAvatar, list: ArrayList<CustomAvatarBean>) {
        this.selectedAvatar = avatar

        adapter.setNewData(list)

        // Falls back to index 0 when nothing matches. For example, a type 1 bean whose resName is
        // not in the list highlights the first entry.
        var selectedPosition = 0
        // The labelled run lets return@breaker stop at the first match, so later equal entries are
        // ignored.
        run breaker@{
            adapter.data.forEachIndexed { index, item ->
                if (isSameItem(item, avatar.customAvatarBean)) {
                    selectedPosition = index
                    return@breaker
                }
            }
        }
        adapter.setSelectedPosition(selectedPosition)

        tvTitle.text = avatar.title
    }

    /**
     * Types -1 and 0 match on type alone, so any picked picture counts as the picture entry. Type
     * 1 also needs equal resName, and mixed types never match.
     */
    private fun isSameItem(bean1: CustomAvatarBean, bean2: CustomAvatarBean): Boolean {
        if (bean1.itemType == -1 && bean2.itemType == -1) {
            return true
        }
        if (bean1.itemType == 0 && bean2.itemType == 0) {
            return true
        }
        if (bean1.itemType == 1 && bean2.itemType == 1) {
            return bean1.resName == bean2.resName
        }
        return false
    }

    /**
     * Passes the same CustomAvatar reference that bindAvatar stored, and does nothing until
     * bindAvatar has run.
     */
    private fun notifyListener() {
        selectedAvatar?.let {
            listener?.onAvatarSelected(it)
        }
    }

    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>() {

        /**
         * -1 means no row is highlighted.
         */
        private var selectedPosition = -1

        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * Only type 1 rows bind anything. Disabled and picture rows show no selection mark even
         * when selectedPosition points at them.
         */
        override fun convert(helper: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                -1 -> {
                }

                0 -> {
                }

                1 -> {
                    val ivAvatar = helper.itemView.findViewById<ImageView>(R.id.ivAvatar)

                    // filePath wins over resName. When resName is set, resId is loaded. With both
                    // empty the image is cleared, so a recycled row does not keep an earlier
                    // avatar.
                    if (item.filePath.isNotEmpty()) {
                        ImageLoader3.with(context).load(item.filePath).into(ivAvatar)
                    } else if (item.resName.isNotEmpty()) {
                        ImageLoader3.with(context).load(item.resId).into(ivAvatar)
                    } else {
                        ivAvatar.setImageDrawable(null)
                    }

                    if (selectedPosition == helper.layoutPosition) {
                        helper.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Rebinds the old row and the new row so only one shows the highlight. Moving from 2 to 5
         * refreshes rows 2 and 5, while the first call, from -1, refreshes only the new row.
         */
        fun setSelectedPosition(position: Int) {
            val oldSelectedPosition = selectedPosition
            selectedPosition = position

            if (oldSelectedPosition >= 0) {
                notifyItemChanged(oldSelectedPosition)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    interface OnAvatarSelectListener {
        fun onAvatarSelected(avatar: EditConfig.CustomAvatar)
    }
}
