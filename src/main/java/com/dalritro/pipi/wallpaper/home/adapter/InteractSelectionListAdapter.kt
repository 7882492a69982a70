/*
 * Binds a mixed list of wallpaper beans. Each cell gets a preview image, a show effect, either a
 * VIP tag or a type icon, and optionally an ad. convert is the per-cell entry point: it loads the
 * image with Glide, applies the effect, then calls bindTypeIcon and bindAdView. openPreview is
 * called with a tapped position and logs an event first. For gravity and landing beans it gathers
 * every bean of the same type with getBeansOfType, finds the tapped one with indexOfBean, and
 * opens the matching preview activity on that list and index. Ads are requested only while
 * mActivity is set.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdListener3
import unnamed.AdSlot2
import unnamed.AdViewBinder
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreProvider
import unnamed.StringDecoder

class InteractSelectionListAdapter(var mActivity: Activity? = null) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(
        R.layout.item_interact_selection_list_adapter,null),
    LoadMoreProvider {
    /**
     * Returns -1 for WallPaperBean and any other type, and bindTypeIcon reads -1 as no icon.
     */
    private fun getWallpaperTypeIcon(item: BaseBean): Int {
        return when (item) {
            is GravityBean -> {
                R.mipmap.icon_wallpaper_type_3d
            }
            is LandingBean -> {
                R.mipmap.icon_wallpaper_type_landing
            }
            is MagicBean -> {
                R.mipmap.icon_wallpaper_type_magic
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Unknown types give an empty string, and convert skips loading when the result is null or
     * empty.
     */
    private fun getPreviewImageUrl(item: BaseBean): String? {
        return when (item) {
            is WallPaperBean -> {
                item.reSizeImg
            }
            is GravityBean -> {
                item.previewImage
            }
            is LandingBean -> {
                item.previewImage
            }
            is MagicBean -> {
                item.previewImage
            }
            else -> {
                ""
            }
        }
    }

    private fun bindAdView(item: BaseBean, helper: BaseViewHolder) {
        // Hides the container for rows without an ad, so a reused holder that showed an ad before
        // does not keep it visible.
        if (ListDataHelper.ListAdType.NULL == item.coverAdType) {
            helper.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.GONE
            return
        }
        // Without an activity no ad is requested, because both loading and showing need one.
        mActivity?.let { activity ->
            helper.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.VISIBLE
            // Drops views left from an earlier bind of this reused holder before a new ad is
            // loaded.
            helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
            // Any other cover ad type leaves the container visible but empty.
            val adTag = when (item.coverAdType) {
                ListDataHelper.ListAdType.FIXED_AD -> AdTag.AD_33037
                ListDataHelper.ListAdType.N21_AD -> AdTag.AD_33038
                else -> null
            }
            adTag?.let {
                AdSlot2.AdSlotBuilder(it)
                    .extra(helper.layoutPosition)
                    .adContainer(helper.itemView.findViewById<FrameLayout>(R.id.flAd).let {
                        AdViewBinder.bind(it)
                    })
                    .listener(object : AdListener3() {
                        override fun onAdLoaded(p: AdSlot2) {
                            // Loading finishes later, and if the holder has since been rebound to
                            // another position, the ad is not shown in it.
                            if (helper.layoutPosition == p.extra) {
                                p.showAd(activity)
                            }
                        }
                    }).build().loadAd(activity)
            }
        }
    }

    private fun bindTypeIcon(holder: BaseViewHolder, item: BaseBean) {
        val typeIcon = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        val vipIcon = holder.itemView.findViewById<ImageView>(R.id.imgVipTag)

        // Both icons are reset first because holders are reused, and the VIP tag takes precedence
        // over the type icon.
        typeIcon.visibility = View.GONE
        vipIcon.visibility = View.GONE

        if (item.getExecVipFeatures() == 1) {
            vipIcon.visibility = View.VISIBLE
        } else {
            val iconId = getWallpaperTypeIcon(item)
            if (iconId != -1) {
                typeIcon.visibility = View.VISIBLE
                typeIcon.setImageResource(iconId)
            }
        }
    }

    /**
     * Index of the first element equal to [bean], or 0 when it is not in [list].
     */
    fun <T> indexOfBean(bean: T, list: ArrayList<T>): Int {
        var index = 0
        for (i in 0 until list.size) {
            if (list[i] == bean) {
                index = i
                break
            }
        }
        return index
    }

    fun openPreview(position: Int) {

        // Stays -1 when reading or converting the id throws, so tracking still runs.
        var execId = -1
        try {
            execId = data[position].getExecId().toInt()
        } catch (e: Exception) {
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), wallpaperId = execId
            )
        )

        when (val bean = data[position]) {
            is GravityBean -> {
                // Example: with data [Magic, Gravity A, Landing, Gravity B], tapping position 3
                // gives list [A, B] and itemIndex 1, so the preview opens on B and pages only
                // through gravity beans.
                val list = getBeansOfType<GravityBean>()
                val itemIndex = indexOfBean(bean,list)
                GravityPreviewActivity.startPreview(context, GravityBeanList().apply {
                    this.position = itemIndex
                    this.listData = list
                }, PageTag.INTERACT_SELECTION)
            }
            is LandingBean -> {
                val list = getBeansOfType<LandingBean>()
                val itemIndex = indexOfBean(bean,list)
                LandingPreviewActivity.start(context, LandingBeanList().apply {
                    this.position = itemIndex
                    this.listData = list
                },pageTag = PageTag.INTERACT_SELECTION)
            }
            is MagicBean -> {
                // Magic beans open on their own, with no list or index.
                MagicPreviewActicity.start(context, bean, pageTag = PageTag.INTERACT_SELECTION)
            }
            else -> {}
        }
    }

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        // Inside run, this is the image url.
        getPreviewImageUrl(item)?.run {
            if (!TextUtils.isEmpty(this)) {
                ImageLoader3.with(context).load(this).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
            }
        }

        ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)

        bindTypeIcon(holder,item)

        // Ad binding runs for every cell, including rows without an ad, so reused holders are
        // reset.
        bindAdView(item,holder)
    }

    /**
     * All items of the list that are of type [T].
     */
    inline fun <reified T> getBeansOfType(): ArrayList<T> {
        val list = ArrayList<T>()
        for (bean in data) {
            if (bean is T) {
                list.add(bean)
            }
        }
        return list
    }
}
