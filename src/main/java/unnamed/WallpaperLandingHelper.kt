/*
 * Handles a click that sets a landing live wallpaper. When ads are allowed, the click first goes
 * through a gate. On success the gate applies the wallpaper. On failure it opens a support dialog,
 * whose confirm loads a motivational ad, and closing that ad applies the wallpaper. Applying means
 * persisting the landing name and group bean and reporting success, but only when the landing
 * service is already the active wallpaper. Otherwise an activity is started for result, carrying
 * the service's ComponentName. Without ad permission the wallpaper is applied directly.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService as LandingWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.AppStateManager as AppState

object WallpaperLandingHelper {
    fun launchLiveWallpaperPicker(activity: Activity) {
        // Both the transition preparation and the pending-ad mark are done before the launch. The
        // result comes back to the activity's onActivityResult with request code 400.
        WallpaperTransitionHandler.prepareTransition(activity)
        val intent = Intent(StringDecoder.decode(""))
        val component = ComponentName(activity.application, LandingWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), component)
        ActivityLifecycleTracker.markAdPending()
        activity.startActivityForResult(intent, 400)
    }

    /**
     * Uses the same active-service check as setWallpaperOrLaunchPicker. When the service is
     * active, it shows a success dialog that the back button cannot dismiss, instead of calling
     * the set-success callback.
     */
    fun showSetSuccessDialog(activity: Activity) {
        if (WallpaperConfig.isWallpaperActive(activity.applicationContext)) {
            WallpaperConfig.persistLandingName()
            WallpaperConfig.saveGroupBean()
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decode("")
                    )
                )
                .show()
        } else {
            launchLiveWallpaperPicker(activity)
        }
    }

    // Applies the wallpaper when the landing service is already active, otherwise opens the system picker.
    private fun setWallpaperOrLaunchPicker(
        activity: Activity,
        bean: LandingBean,
        groupBean: LandingElementGroupBean
    ) {
        if (WallpaperConfig.isWallpaperActive(activity.applicationContext)) {
            WallpaperConfig.persistLandingName()
            WallpaperConfig.saveGroupBean()
        } else {
            // The early return skips callBySetSuccessful, so success is reported only when the
            // service was already active.
            launchLiveWallpaperPicker(activity)
            return
        }
        WallPaperModuleHelper.callBySetSuccessful(
            activity,
            SetSuccessScene.GRAVITY_WALLPAPER,
            bean,
            PageTagHelper.getPageTag(activity)
        )
    }

    private fun isAdAllowed(): Boolean {
        // Ads are allowed only when the ad manager permits them, the user holds none of the three
        // VIP levels, and either the channel matches 288 or no guide is due. For example, a
        // non-VIP user on another channel with a guide pending gets false.
        return if (AdManager.canShowAd()) {
            !AppState.hasBasicVip() &&
                !AppState.hasStandardVip() &&
                !AppState.hasSpecialVip() &&
                (AppState.isChannelMatch(288) || !WallPaperModuleHelper.shouldShowGuide())
        } else {
            false
        }
    }

    private fun requestWallpaperSet(
        activity: Activity,
        bean: LandingBean,
        groupBean: LandingElementGroupBean,
        container: ViewGroup
    ) {
        val eventHelper = EventHelper()
        eventHelper.bean = bean
        // Action type 8 is the same value that onLandingClick sets.
        eventHelper.actionType = 8
        eventHelper.fromPage = StringDecoder.decode("")
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            eventHelper,
            object : AdLoadCallback {
                override fun onConfirm() {
                    // A progress bar stays up while the ad loads. It is dismissed on failure or
                    // finish, while a close goes straight to tracking and applying the wallpaper.
                    AppState.showProgressBar(StringDecoder.decode(""), 1)
                    AdSlot2.AdSlotBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .skipChecks().adContainer(
                            AdContainer().apply { setContainer(container) }
                        ).listener(object : AdListener3() {
                            override fun onAdClosed(adSlot: AdSlot2) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                                // Applying happens only after the ad is closed, not when it is
                                // shown.
                                setWallpaperOrLaunchPicker(activity, bean, groupBean)
                            }

                            override fun onAdFailed(adSlot: AdSlot2) {
                                AppState.dismissProgressBar()
                            }

                            override fun onAdFinished(adSlot: AdSlot2) {
                                AppState.dismissProgressBar()
                            }

                            // Showing the ad only records a tracking event.
                            override fun onAdShown(adSlot: AdSlot2) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        type = StringDecoder.decode(""),
                                        state = StringDecoder.decode("")
                                    )
                                )
                            }
                        }).build().loadAd(activity)
                }
            }
        )
    }

    fun onLandingClick(
        activity: Activity,
        bean: LandingBean,
        groupBean: LandingElementGroupBean,
        container: ViewGroup
    ) {
        // When ads are not allowed, the gate is skipped and the wallpaper is applied at once.
        if (isAdAllowed()) {
            val eventHelper = EventHelper()
            eventHelper.bean = bean
            eventHelper.actionType = 8
            eventHelper.beanType = StringDecoder.decode("")
            eventHelper.fromPage = StringDecoder.decode("")
            // A gate success applies the wallpaper. A gate failure falls back to the support
            // dialog and the motivational ad flow, which uses the container passed in here.
            WallPaperModuleHelper.gateSetWallpaper(
                activity,
                eventHelper,
                object : PayCallback2<Int, Int> {
                    override fun onSuccess(value: Int) {
                        setWallpaperOrLaunchPicker(activity, bean, groupBean)
                    }

                    override fun onFail(value: Int) {
                        requestWallpaperSet(activity, bean, groupBean, container)
                    }
                }
            )
        } else {
            setWallpaperOrLaunchPicker(activity, bean, groupBean)
        }
    }
}
