/*
 * Shows a full preview of a theme's first wallpaper and, when a wallpaper-changed event arrives,
 * shows a short toast and moves the host activity's theme pager. preInit registers with EventBus
 * and picks the first entry of theme.wps, so theme must be assigned before then. initView then
 * loads that entry's wpUrl into imgPre with Glide. onDestroy unregisters from EventBus. Views are
 * looked up through an id-to-view cache that is emptied whenever the view hierarchy is destroyed.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import com.bumptech.glide.Glide as ImageLoader3
import unnamed.StringDecoder
import unnamed.WallpaperChangedEvent

class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    /**
     * Maps a layout id to the view found for it, so each id is searched at most once per view
     * hierarchy.
     */
    @JvmField
    var viewCache180: MutableMap<Int, View> = LinkedHashMap()

    var theme: ThemeBean? = null
    var selectedWallpaper: ThemeWallpaperBean? = null


    var label: String? = ""

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onDestroyView keeps the subscription alive across view
        // recreation, matching the single register in preInit.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery lets the handler touch the toast and pager directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperChangedEvent) {
        ToastUtils.showShort(StringDecoder.decode(""))
        try {
            (activity?.findViewById<ViewPager2>(R.id.vpThemeSet))?.setCurrentItem(1, true)
        } catch (e: Exception) {

        }
    }

    override fun preInit() {
        super.preInit()
        EventBus.getDefault().register(this)
        //默认获取第一个壁纸
        val wps = theme?.wps
        // A null or empty list leaves selectedWallpaper null, so initView loads no image.
        if (wps != null && wps.size > 0) {
            selectedWallpaper = wps[0]
        }
    }

    override fun initView() {
        super.initView()
        if (selectedWallpaper != null && selectedWallpaper!!.wpUrl != null) {
            ImageLoader3.with(requireContext()).load(selectedWallpaper!!.wpUrl)
                .into(findCachedView(R.id.imgPre) as ImageView)
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        (findCachedView(R.id.tvSetWallpaper) as TextView).setOnClickListener {

            // Each tap first records a tracking event.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            if (theme != null) {
                selectedWallpaper
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Without this the cache would keep pointing at views from the destroyed hierarchy.
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_img_wallpaper_item
    }

    override fun clearViewCache() {
        viewCache180.clear()
    }

    /**
     * 缓存获取viewById
     */
    override fun findCachedView(id: Int): View? {
        return viewCache180.getOrPut(id) {
            // The bare return exits findCachedView itself, so a missing view or absent root yields
            // null and stores nothing; a later call retries.
            getView()?.findViewById(id) ?: return null
        }
    }

}
