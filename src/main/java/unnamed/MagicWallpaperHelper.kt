/*
 * Decides how a magic wallpaper gets applied. showMagicWallpaper first checks whether ads may be
 * shown; if not, it applies the wallpaper at once. If ads are allowed, it goes through the
 * module's gate, and a failure leads to a support dialog and then a rewarded ad. Applying checks
 * whether setup is available: if so it prepares setup and reports success, otherwise it opens the
 * system wallpaper picker for result 300. showSetSuccessDialog makes the same check but shows a
 * setup dialog instead.
 */
package unnamed

import com.lxj.xpopup.XPopup as DialogBuilder
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService as MagicWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.AppStateManager as UserVipManager

object MagicWallpaperHelper {
    /**
     * This is the one shared end step for the direct path, the gate success path and the ad close
     * path, so any change here affects all three.
     */
    private fun applyWallpaperOrSetup(activity: Activity, bean: MagicBean) {
        if (WallpaperSetupChecker.isSetupAvailable(activity.applicationContext)) {
            WallpaperSetupChecker.prepareSetup()
            WallPaperModuleHelper.callBySetSuccessful(activity, SetSuccessScene.MAGIC_WALLPAPER, bean, PageTagHelper.getPageTag(activity))
        } else {
            openWallpaperPicker(activity)
        }
    }

    /**
     * Ads are allowed only when the ad manager permits them, the user holds none of the three VIP
     * tiers, and either the channel matches 288 or no guide is due.
     */
    private fun canShowAd(): Boolean = AdManager.canShowAd() && !UserVipManager.hasBasicVip() && !UserVipManager.hasStandardVip() && !UserVipManager.hasSpecialVip() && (UserVipManager.isChannelMatch(288) || !WallPaperModuleHelper.shouldShowGuide())

    private fun showRewardAdThenSet(activity: Activity, bean: MagicBean, group: ViewGroup) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply { this.bean = bean; actionType = 6; fromPage = StringDecoder.decode("") }) {
            UserVipManager.reportAction(StringDecoder.decode(""), 1)
            AdSlot2.AdSlotBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                    .skipChecks()
                    .listener(object : AdListener3() {
                        override fun onAdFinished(slot: AdSlot2) {
                            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                        }

                        // A failed ad only hides the progress bar, so the wallpaper is not applied
                        // on this path.
                        override fun onAdFailed(slot: AdSlot2) {
                            UserVipManager.dismissProgressBar()
                        }

                        // The wallpaper is applied only when the ad is closed, after the progress
                        // bar is dismissed.
                        override fun onAdClosed(slot: AdSlot2) {
                            UserVipManager.dismissProgressBar()
                            applyWallpaperOrSetup(activity, bean)
                        }

                        override fun onAdShown(slot: AdSlot2) {
                            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), StringDecoder.decode("")))
                        }
                    })
                    .build()
                    .loadAd(activity)
        }
    }

    fun showMagicWallpaper(activity: Activity, bean: MagicBean, group: ViewGroup) {
        if (canShowAd()) {
            WallPaperModuleHelper.gateSetWallpaper(activity, EventHelper().apply { this.bean = bean; actionType = 6; beanType = StringDecoder.decode(""); fromPage = StringDecoder.decode("") }, object : PayCallback2<Int, Int> {
                override fun onSuccess(result: Int) {
                    applyWallpaperOrSetup(activity, bean)
                }

                override fun onFail(result: Int) {
                    showRewardAdThenSet(activity, bean, group)
                }
            })
        } else {
            applyWallpaperOrSetup(activity, bean)
        }
    }

    /**
     * The intent's extra names MagicService as the component. The ad-pending mark is set before
     * launch, and the result comes back to the activity with request code 300.
     */
    fun openWallpaperPicker(activity: Activity) {
        WallpaperTransitionHandler.prepareTransition(activity)
        val intent = Intent(StringDecoder.decode("")).apply {
            putExtra(StringDecoder.decode(""), ComponentName(activity.application, MagicWallpaperService::class.java))
        }
        ActivityLifecycleTracker.markAdPending()
        activity.startActivityForResult(intent, 300)
    }

    /**
     * Uses the same setup check as applyWallpaperOrSetup. The dialog cannot be dismissed with the
     * back button.
     */
    fun showSetSuccessDialog(activity: Activity, bean: MagicBean) {
        if (WallpaperSetupChecker.isSetupAvailable(activity.applicationContext)) {
            WallpaperSetupChecker.prepareSetup()
            DialogBuilder.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode("")))
                .show()
        } else {
            openWallpaperPicker(activity)
        }
    }
}
