/*
 * Keeps one interstitial ad slot for the app. Load builds the slot with a listener and starts
 * loading. Show displays the slot only when its state is LOADED; otherwise it reports FINISH at
 * once and drops the slot. The listener forwards close, finish and show-failure events to the
 * callback stored by show. It also posts sticky EventBus events when the ad is shown or loaded, so
 * load must come before show for an ad to appear.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.greenrobot.eventbus.EventBus

object InterstitialAdManager {
    private var interstitialAd: AdSlot2? = null
    var callback: AdCallback4? = null

    /**
     * 展示全屏广告
     */
    fun show(activity: Activity, adCallback: AdCallback4?) {
        callback = adCallback
        if (interstitialAd?.state == AdStateEnum.LOADED) {
            interstitialAd?.showAd(activity)
        } else {
            adCallback?.onStateChanged(AdStateEnum.FINISH)
            interstitialAd = null
        }
    }

    /**
     * 加载全屏广告
     */
    fun load(activity: Activity) {
        // No slot is built when the main activity's accessor says to skip ads, so a later show
        // reports FINISH.
        if (MainActivity.accessor.shouldSkipAd()) {
            return
        }
        Tag.printLog(StringDecoder.decode(""))
        interstitialAd = AdSlot2.AdSlotBuilder(AdTag.AD_20002)
            .listener(object : AdListener3() {
                override fun onAdClosed(slot: AdSlot2) {
                    super.onAdClosed(slot)
                    callback?.onStateChanged(AdStateEnum.CLOSE)
                    // Close ends the exchange, so the callback is dropped; finish and failure keep
                    // it.
                    callback = null
                }

                override fun onAdFinished(slot: AdSlot2) {
                    super.onAdFinished(slot)
                    callback?.onStateChanged(AdStateEnum.FINISH)
                }

                override fun onAdShowFailed(slot: AdSlot2) {
                    super.onAdShowFailed(slot)
                    callback?.onStateChanged(AdStateEnum.SHOW_FAILED)
                }

                override fun onAdShown(slot: AdSlot2) {
                    super.onAdShown(slot)
                    EventBus.getDefault().postSticky(StickyEvent(StringDecoder.decode(""), 0))
                }

                override fun onAdLoaded(slot: AdSlot2) {
                    super.onAdLoaded(slot)
                    EventBus.getDefault()
                        .postSticky(StickyEvent(StringDecoder.decode(""), 1))
                }
            })
            .build()
        interstitialAd?.loadAd(activity)
    }
}
