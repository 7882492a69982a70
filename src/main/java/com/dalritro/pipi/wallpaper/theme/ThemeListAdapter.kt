/*
 * Binds a multi-type theme list in which type 0 rows show a theme card, while types 1 and 2 share
 * an ad layout and load an ad into its flAd frame. For ad rows, loadAd picks an ad tag by type,
 * builds an ad slot carrying the row's ThemeBean as extra, and loads it against the current top
 * activity. When that ad closes or fails, the listener uses the extra to find the row in data and
 * removes it through removeItem. The load-more behaviour comes from the LoadMoreModule interface.
 */
package com.dalritro.pipi.wallpaper.theme

import com.blankj.utilcode.util.ActivityUtils as AppActivityManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AdContainer
import unnamed.AdDisplay
import unnamed.AdListener3
import unnamed.AdRender
import unnamed.AdSlot2
import unnamed.AdViewBinder
import unnamed.CustomAdRender
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreAdapter
class ThemeListAdapter : BaseMultiItemQuickAdapter<ThemeBean,BaseViewHolder>(),
    LoadMoreAdapter {

    /**
     * Resolved once, on the first ad load, and cached for the adapter's lifetime; a lazy that
     * first yields null keeps returning null, so no ad row loads after that.
     */
    private val topActivity by lazy {
        AppActivityManager.getTopActivity()
    }
    /**
     * Types 1 and 2 inflate the same layout and differ only in the ad tag chosen in loadAd.
     */
    init {
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
        addItemType(2,R.layout.item_theme_list_for_ad)
    }

    private fun createAdLoader(parent: ViewGroup): AdContainer {
        return AdContainer().apply {
            type2Creator { type, inflater, parent, display ->
                createViewHolder(type, inflater, parent, display)
            }
            attach(parent)
        }
    }

    /**
     * Clearing flAd first keeps a recycled holder from showing the previous row's ad. With no top
     * activity the method returns early, and any type other than 1 or 2 gives a null tag, so
     * nothing loads.
     */
    private fun loadAd(type:Int,holder: BaseViewHolder,item: ThemeBean){
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

        val message = topActivity ?:return
        val tag = when (type) {
            1->AdTag.AD_33029
            2->AdTag.AD_33022
            else -> null
        }
        tag?.let {
            // The bean is passed as extra so the callbacks find the row by equality in data, not
            // by a holder position that may have shifted since binding.
            AdSlot2.AdSlotBuilder(tag)
                .extra(item)
                .adContainer(AdViewBinder.bind(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .skipChecks()
                // The ad item is dropped from the list once its ad is gone
                .listener(object : AdListener3() {
                    override fun onAdClosed(slot: AdSlot2) {
                        // If the bean is no longer in data, indexOf returns -1, removeAt throws,
                        // and the catch only prints the trace.
                        try { removeItem(this@ThemeListAdapter,data.indexOf(slot.extra)) }catch (e:Exception){ e.printStackTrace() }
                    }

                    override fun onAdFailed(slot: AdSlot2) {
                        try { removeItem(this@ThemeListAdapter,data.indexOf(slot.extra)) }catch (e:Exception){ e.printStackTrace() }
                    }


                })
                .build()
                .loadAd(message)
        }
    }

    /**
     * Any itemType other than 0, 1 or 2 binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        when(item.itemType){
            0 -> bindThemeItem(holder, item)
            1 -> loadAd(1,holder,item)
            2 -> loadAd(2,holder,item)
        }
    }

    private fun bindThemeItem(holder: BaseViewHolder, bean: ThemeBean) {
        holder.itemView.let {

            ImageLoader3.with(context).load(bean.coverImg).into(it.findViewById<ImageView>(R.id.imgCover))

            // The placeholder shows while the avatar loads. A null author or headUrl skips the
            // load.
            bean.author?.headUrl?.let { url->
                ImageLoader3.with(context).load(url)
                    .placeholder(R.drawable.place_holder_c12)
                    .into(it.findViewById<CircleImageView>(R.id.imgAuthor))
            }

            // Null fields become empty text so a recycled row never keeps another theme's title,
            // author or usage count.
            it.findViewById<TextView>(R.id.tvName).text = bean.themeTitle?:""
            it.findViewById<TextView>(R.id.tvAuthor).text = bean.author?.name?:""
            it.findViewById<TextView>(R.id.tvUseInfo).text = bean.usedCountStr?:""

            // Only a value of exactly 1 shows the badge, and every other value hides it. Both
            // branches are needed because holders are reused.
            if (bean.vipFeatures == 1){
                it.findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
            }else{
                it.findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
            }


        }
    }

    private companion object {
        /**
         * Removes the row from the backing list and notifies just that position, so other rows
         * shift without a full rebind. Position must lie inside data or removeAt throws.
         */
        private fun removeItem(adapter: ThemeListAdapter,position: Int) {

            adapter.apply {
                data.removeAt(position)
                notifyItemRemoved(position)
            }
        }

        /**
         * Matches the type2Creator lambda in createAdLoader.
         */
        private fun createViewHolder(
            type: Int,
            inflater: Context,
            parent: ViewGroup,
            display: AdDisplay
        ): AdRender? {
            when(type){
                // Only ad style 51 gets its own render
                51 -> {
                    return CustomAdRender(inflater,parent)
                }
                else -> return null
            }
        }
    }

}
