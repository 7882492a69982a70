/*
 * Decides what pops up over the main screen: an optional guide dialog, an interstitial ad, a
 * chance-based insert ad and a chain of KuYin membership dialogs. The interstitial is gated by two
 * flags, pageVisible and activityResumed, and each setter calls tryShowInterstitialAd, so
 * whichever arrives second is the one that shows the ad. checkAndShowPop always ends by marking
 * the page visible, either at once or after the guide dialog closes. The KuYin chain runs from the
 * order-status check to KuYinDialog, and its success, fail and opened outcomes each open their own
 * dialog. Success first fetches the VIP day count and, after that dialog, leads to the guide
 * dialog.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdCallback4
import unnamed.AdSlot2
import unnamed.AppFlags
import unnamed.AppStateManager as AppSettings
import unnamed.ConfigChecker
import com.lxj.xpopup.interfaces.SimpleCallback as DefaultStyle2
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.EventReporter
import unnamed.InterstitialAdManager
import unnamed.JsonCallbacks
import unnamed.KuYinCallback
import unnamed.PageEvent
import unnamed.StringDecoder

/**
 * Every dialog and ad in this class attaches to this activity.
 */
class MainPopHelper(var activity: MainActivity) {
    /**
     * Set to true only by setPageVisibleAndCheck and never reset in this class.
     */
    var pageVisible = false
    /**
     * Set to true by onActivityResumed and never reset here, so it stays true after the first
     * resume.
     */
    var activityResumed = false
    /**
     * Does nothing unless this activity is on top of the BaseActivity stack.
     */
    fun tryShowInsertAd() {
        if (BaseActivity.top() != activity) {
            return
        }
        val adConfigBean = AdManager.adConfig
        // Falls back to 50 when the ad config or its field is null.
        val showProbability = adConfigBean?.queryIndexShowProbability ?: 50
        // Math.random() is in [0, 1), so this yields 0 to 99. With p = 50, the values 0 to 49 pass
        // (half), p = 0 never passes and p >= 100 always does.
        val random = (Math.random() * 100).toInt()
        Tag.logWithTag(StringDecoder.decode("") + random + StringDecoder.decode("") + showProbability)
        if (random < showProbability) {
            AdSlot2.AdSlotBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT)
                    .skipChecks()
                    .build()
                    .loadAd(activity)
        }
    }

    fun checkAndShowPop() {
        // In IAA mode with the config check enabled, or with pops disabled, no guide dialog is
        // shown and the page is marked visible right away.
        if ((AppSettings.isIaaMode() && ConfigChecker.isEnabled()) ||
            !isPopEnabled()
        ) {
            setPageVisibleAndCheck()
            return
        }
        try {
            // An empty fragment list throws here, and the catch below treats that like the
            // no-dialog case.
            if (activity.getFragments()[0] is MainFragment) {
                // The guide is only for logged-out users on their second launch in channel 316.
                if (!AppSettings.isLoggedIn() &&
                    AppSettings.getLaunchCount() == 2 &&
                    AppSettings.isChannelEquals(316)
                ) {
                    DialogBuilder.Builder(activity)
                        .setPopupCallback(DefaultStyle2())
                        .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
                        .asCustom(
                            GuideWallpaperSubjectDialog(
                                activity,
                                object :
                                    GuideWallpaperSubjectDialog.DismissCallback {
                                    // The page is marked visible only after this dialog closes, so
                                    // the interstitial cannot appear on top of it.
                                    override fun close() {
                                        setPageVisibleAndCheck()
                                    }
                                }
                            )
                        ).show()
                } else {
                    setPageVisibleAndCheck()
                }
            } else {
                setPageVisibleAndCheck()
            }
        } catch (e: Exception) {
            setPageVisibleAndCheck()
        }
    }

    fun onActivityResumed() {
        activityResumed = true
        tryShowInterstitialAd()
    }

    /**
     * Called when the interstitial finishes, closes or fails to show; it currently has no body.
     */
    fun onPopHidden() {}
    private fun isPopEnabled(): Boolean {
        return false
    }

    private fun setPageVisibleAndCheck() {
        pageVisible = true
        tryShowInterstitialAd()
    }

    private fun tryShowInterstitialAd() {
        Tag.logWithTag(StringDecoder.decode("") + activityResumed + StringDecoder.decode("") + pageVisible + " ")
        // Needs both flags set, no membership and no pending new-user gift.
        if (!activityResumed || !pageVisible ||
            AppSettings.hasAnyMembership() || NewUserGiftManage.canShowNewUserGift()
        ) {
            return
        }
        InterstitialAdManager.show(
            activity,
            object : AdCallback4 {
                override fun onStateChanged(adStateEnum: AdStateEnum) {
                    when (adStateEnum) {
                        // These three end states all count as the ad being gone. Other states are
                        // ignored.
                        AdStateEnum.FINISH,
                        AdStateEnum.CLOSE,
                        AdStateEnum.SHOW_FAILED -> {
                            onPopHidden()
                        }
                        else -> {}
                    }
                }
            }
        )
    }

    fun onPageSelected(v: PageEvent) {
        if (v.pageTag == PageTag.MAIN.info) {
            Tag.logWithTag(StringDecoder.decode(""))
        }
    }

    /**
     * A failed request does nothing. A success shows the KuYin dialog unless the order parses with
     * orderStatus == 1.
     */
    private fun checkKyOrderStatus() {
        EventReporter().requestKyOrder(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(response: JSONObject?) {
                // kyOrderBean is null when the response is null or when parsing the field gives
                // null.
                val kyOrderBean = response?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson(it, KyOrderBean::class.java) }
                if (kyOrderBean == null || kyOrderBean.orderStatus != 1) {
                    Tag.logWithTag(
                        StringDecoder.decode("") +
                                (if (kyOrderBean == null) null else kyOrderBean.orderStatus)
                    )
                    showKuYinDialog()
                }
            }

            override fun onFailure(errorResponse: JSONObject?) {}
        })
    }

    private fun showKuYinDialog() {
        Tag.logWithTag(StringDecoder.decode("") + AppSettings.isFirstDay() + StringDecoder.decode("") + AppFlags.isFlagSet())
        // Never shown on the user's first day or while the AppFlags flag is set.
        if (AppSettings.isFirstDay() || AppFlags.isFlagSet()) {
            return
        }
        DialogBuilder.Builder(activity)
            .asCustom(KuYinDialog(activity, object : KuYinCallback {
                override fun success() {
                    openKYSuccess()
                }

                override fun fail() {
                    openKYFail()
                }

                override fun onOpened4KY() {
                    showOpened4KYDialog()
                }
            }))
            .show()
    }

    private fun showKYGuideDialog() {
        // Runs only if the activity is started and its first fragment is MainFragment. It jumps
        // the ViewPager to page 0 without animation so the guide sits over that page.
        if (activity.isStarted() && activity.getFragments()[0] is MainFragment) {
            activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
            DialogBuilder.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(KYGuideDialog(activity))
                .show()
        }
    }

    private fun showOpened4KYDialog() {
        DialogBuilder.Builder(activity)
            .dismissOnBackPressed(false)
            .asCustom(KYOpenedDialog(activity) {})
            .show()
    }

    private fun openKYSuccess() {
        // The success dialog opens only if requestKyVipDay invokes its callback, that is, when the
        // day count is positive.
        requestKyVipDay {
            DialogBuilder.Builder(activity)
                .dismissOnBackPressed(false)
                .asCustom(
                    KYSuccessDialog(activity) {
                        showKYGuideDialog()
                    }.apply {
                        // The day count is set through apply after construction and before show().
                        dayNum = it
                    }
                )
                .show()
        }
    }

    /**
     * The progress bar is dismissed on both success and failure. On failure the callback is never
     * invoked.
     */
    private fun requestKyVipDay(callback: (Int) -> Unit) {
        AppSettings.showProgressBar(activity = activity)
        EventReporter().requestKyVip(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(response: JSONObject?) {
                AppSettings.dismissProgressBar(activity)
                // User info is refreshed after any successful response, before the body is parsed.
                AppSettings.fetchUserInfo()
                val kyVipBean = response?.optString(StringDecoder.decode(""))
                    ?.let {
                        GsonUtils.fromJson(
                            it,
                            KyVipBean::class.java
                        )
                    }
                // A missing or unparsable bean gives 0. For example, day 7 calls callback(7),
                // while 0 or a negative value leaves the flow silent.
                val day = kyVipBean?.day ?: 0
                if (day > 0) {
                    callback.invoke(day)
                }
            }

            override fun onFailure(errorResponse: JSONObject?) {
                AppSettings.dismissProgressBar(activity)
            }
        })
    }

    private fun openKYFail() {
        DialogBuilder.Builder(activity)
            .dismissOnBackPressed(false)
            .asCustom(KYFailDialog(activity) {})
            .show()
    }
}
