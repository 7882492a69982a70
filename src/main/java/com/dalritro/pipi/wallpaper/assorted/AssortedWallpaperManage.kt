/*
 * Routes a tap on a charge, decorate or theme wallpaper entry to the matching manager, and puts an
 * ad in front of it for users without basic VIP. The show step runs at once for VIP users; for
 * everyone else it runs from the ad listener, only after the ad was shown or clicked and then
 * closed. showWallpaper reads only the tapped bean's type, while the charge and decorate managers
 * receive the wallpaper given to the constructor. The owner must forward onResume and onDestroy,
 * and only the theme manager receives them.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdSlot2
import unnamed.AppStateManager as AppState
import unnamed.ChargeWallpaperManage
import unnamed.StringDecoder
import unnamed.ThemeWallpaperManage

class AssortedWallpaperManage(
    val activity: BaseActivity,
    val wallpaperBean: WallPaperBean?
) {
    private val chargeManage = ChargeWallpaperManage(activity)
    private val decorateManage = AssortedDecorate(activity)
    private val themeManage = ThemeWallpaperManage(activity)


    fun onWallpaperClick(bean: AssortedWallpaperBean) {
        if (AppState.hasBasicVip()) {
            showWallpaper(bean)
        } else {
            // bean.ad is asserted non-null, so a non-VIP tap on a bean without an ad tag throws
            // NullPointerException.
            loadAd(bean.ad!!) {
                showWallpaper(bean)
            }
        }
    }


    fun onResume() {
        themeManage.onResume()
    }

    fun onDestroy() {
        themeManage.onDestroy()
    }

    fun showTypeView(txt: TextView, group: Group, dataBean: AssortedWallpaperBean) {
        // Skipped once the activity is finishing, so rows bound during teardown keep their old
        // label.
        if (isActivityFinishing()) return
        activity.runOnUiThread {
            updateTypeView(dataBean, txt, group)
        }
    }

    private fun isActivityFinishing() = activity.isFinishing

    private fun updateTypeView(dataBean: AssortedWallpaperBean, txt: TextView, group: Group) {
        // Charge and theme rows show the group and decorate rows hide it; any other type leaves
        // the text and visibility as they were.
        when (dataBean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                txt.text = StringDecoder.decode("")
                group.visibility = View.VISIBLE
            }

            WallpaperEnumType.DecorateWallpaper -> {
                txt.text = StringDecoder.decode("")
                group.visibility = View.GONE
            }

            WallpaperEnumType.ThemeWallpaper -> {
                txt.text = StringDecoder.decode("")
                group.visibility = View.VISIBLE
            }

            else -> {}
        }
        // The tag is set for every type, including unmatched ones, so the view always carries the
        // bean it was last bound to.
        txt.tag = dataBean
    }


    private fun showWallpaper(bean: AssortedWallpaperBean) {
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                chargeManage.show(wallpaperBean)
            }

            WallpaperEnumType.DecorateWallpaper -> {
                decorateManage.setDecorate(wallpaperBean)
            }

            WallpaperEnumType.ThemeWallpaper -> {
                themeManage.show()
            }

            else -> {}
        }
    }


    private fun loadAd(tag: AdTag, function: () -> Unit) {
        // When the activity is finishing, no ad is requested and function never runs, so the tap
        // is dropped.
        if (isActivityFinishing()) return
        AdSlot2.AdSlotBuilder(tag)
            .skipChecks()
            .adContainer(AdContainer())
            .listener(object : AdListener3() {
                // The callback only runs once the ad has been shown or clicked
                private var canInvoke = false

                override fun onAdLoaded(adSlot: AdSlot2) {
                }

                override fun onAdShown(adSlot: AdSlot2) {
                    canInvoke = true
                }

                override fun onAdFailed(adSlot: AdSlot2) {
                    // A failed ad only shows a toast and the wallpaper is not shown.
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                override fun onAdClicked(adSlot: AdSlot2) {
                    canInvoke = true
                }

                override fun onAdClosed(adSlot: AdSlot2) {
                    // Closing an ad that was neither shown nor clicked does not run the callback.
                    if (canInvoke) {
                        function()
                    }
                }

            }).build().loadAd(activity)
    }

}
