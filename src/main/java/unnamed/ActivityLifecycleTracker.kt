/*
 * Detects when the whole app leaves and returns to the foreground by counting started activities,
 * and decides whether a returning user sees a full-screen ad. When the count drops to zero, it
 * marks the app as in the background and queues a delayed message; if that message fires before
 * the app returns, a refresh flag is set. On return, a chain of checks either clears the flags or,
 * if the flag is set, overlays an ad on the activity's decor view. Otherwise it posts a refresh
 * event to the main screen. The object takes effect only once registered as the application's
 * lifecycle callbacks.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.melvalia.ydzmbz.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus
import unnamed.AdListener3 as AdListener
import unnamed.AppStateManager as AppConfig

/**
 * Activity生命周期监听器
 */
object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    // 是否移到后台
    private var inBackground: Boolean = false

    // Started Activity数量，通过它判断应用是否已经不在前台
    private var startedActivityCount: Int = 0

    // 在后台停留超过设定时长后置为true，回到前台时显示全屏广告
    private var refreshRequested: Boolean = false

    // 为true时，回到前台不显示全屏广告，并重置标记
    private var adPending: Boolean = false

    // 进入后台后经过该时长（毫秒）仍未回到前台，则回到前台时显示全屏广告
    private var backgroundDelayMillis: Long = 5000
    /**
     * Runs on the main looper. The message can only fire while still in the background, because
     * returning to the foreground removes every queued message first.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_SHOW_AD && !adPending) {
                // 在后台停留已超过设定时长
                refreshRequested = true
                Tag.printLog(StringDecoder.decode(""))
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
    }

    /**
     * When moving between screens, Android starts the new activity before stopping the old one, so
     * the count goes 1 → 2 → 1 and never reaches zero.
     */
    override fun onActivityStarted(activity: Activity) {
        // Activity++
        startedActivityCount++
        Tag.printLog(StringDecoder.decode("") + activity.localClassName)
        if (inBackground) {
            // 返回前台
            onForegroundActivity(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Runs only when the destroyed activity's class name equals the decoded name and the guide
        // has been shown.
        if (shouldShowAd(activity)) {
            AppConfig.resetMainBodyType()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Activity--
        startedActivityCount--
        Tag.printLog(StringDecoder.decode("") + activity.localClassName)
        // Uses <= 0 rather than == 0, so the background is still detected if the setter has pushed
        // the count below zero.
        if (startedActivityCount <= 0) {
            // 退到后台
            onEnterBackground(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    fun getStartedActivityCount(): Int = startedActivityCount
    /**
     * Overwrites the lifecycle-maintained count directly, which shifts when the background is next
     * detected.
     */
    fun setStartedActivityCount(count: Int) {
        this.startedActivityCount = count
    }

    fun isInBackground(): Boolean = inBackground
    fun setInBackground(isInBackground: Boolean) {
        this.inBackground = isInBackground
    }

    fun getBackgroundDelay(): Long = backgroundDelayMillis
    /**
     * Takes effect on the next background entry; a message already queued keeps the delay it was
     * sent with.
     */
    fun setBackgroundDelay(delay: Long) {
        this.backgroundDelayMillis = delay
    }

    fun isRefreshRequested(): Boolean = refreshRequested
    fun setRefreshRequested(refreshRequested: Boolean) {
        this.refreshRequested = refreshRequested

    }

    /**
     * On the next return to the foreground, the ad is skipped and both flags are cleared. While
     * set, the handler also never raises the refresh flag.
     */
    fun markAdPending() {
        this.adPending = true
    }

    private fun onForegroundActivity(activity: Activity) {
        inBackground = false
        Tag.printLog(StringDecoder.decode("") + activity.localClassName)
        // Example: with a 5000 ms delay, returning after 3000 ms cancels the message. The refresh
        // flag stays false, so the else branch only posts the main-screen event.
        handler.removeCallbacksAndMessages(null)
        if (adPending) {
            resetAdFlags()
            return
        }
        // An activity not found in the recorded list returns without clearing the flags, so a
        // pending refresh carries over to a later return.
        if (isInActivityStack(activity).not()) {
            // Activity不在已记录的Activity列表中，不处理
            return
        }
        if (!isAdAllowed(activity)) {
            // 该Activity不允许显示广告
            resetAdFlags()
            return
        }
        if (isMainActivity(activity)) {
            Tag.printLog(StringDecoder.decode(""))
            MainActivityAdManage.setAdSkipped(false)
        }
        // 满足推荐页的条件时，不显示广告
        val popularRecommendActivity = PopularRecommendActivity.Companion
        // Both recommend-page flags must be true to suppress the ad.
        if (popularRecommendActivity.autoDownloadEnabled && popularRecommendActivity.pendingSetWallpaper) {
            resetAdFlags()
            return
        }

        // 清除应用角标
        JPushInterface.setBadgeNumber(activity.applicationContext, 0)
        // Flags are cleared before the ad loads, so a later return shows another ad only after a
        // new background period of full length.
        if (refreshRequested) {
            resetAdFlags()
            Tag.printLog(StringDecoder.decode(""))
            showFullScreenAd(activity)
        } else {
            postMainActivityEvent()
        }
    } // onForegroundActivity end

    private fun onEnterBackground(activity: Activity) {
        inBackground = true
        Tag.printLog(StringDecoder.decode(""))
        // 发延迟消息，在后台超过设定时长后标记需要显示全屏广告
        handler.removeCallbacksAndMessages(null)
        // Removing first leaves at most one pending message per background period.
        handler.sendEmptyMessageDelayed(MSG_SHOW_AD, backgroundDelayMillis)
    }

    private fun isInActivityStack(activity: Activity): Boolean {
        val activities = BaseActivity.activities
        activities.forEach {
            // Matches by class name, so any instance of the same activity class counts.
            if (it.localClassName == activity.localClassName) {
                return true
            }
        }
        return false
    }

    private fun isAdAllowed(activity: Activity): Boolean {
        // Activities that do not extend BaseActivity never get an ad.
        return if (activity is BaseActivity) activity.isStatusBarEnabled() else false
    }

    private fun shouldShowAd(activity: Activity?): Boolean {
        return if (activity?.javaClass?.name == StringDecoder.decode("")) {
            AppConfig.isGuideShown()
        } else false
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    private fun resetAdFlags() {
        adPending = false
        refreshRequested = false
    }

    private fun showFullScreenAd(activity: Activity) {
        // The listener captures these and fills them in onAdLoaded. If loading fails before that,
        // they stay null and the later removeView calls do nothing.
        var decorView: ViewGroup? = null
        var adView: View? = null

        AdSlot2.AdSlotBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FULL)
            .listener(object : AdListener() {
                override fun onAdShown(adSlot: AdSlot2) {
                    InterstitialAdManager.load(activity)
                }

                override fun onAdLoaded(adSlot: AdSlot2) {
                    try {
                        decorView = activity.window.decorView as ViewGroup
                        val layoutInflater = LayoutInflater.from(activity)
                        adView = layoutInflater.inflate(R.layout.layout_ad_full_screen, null)
                        val params = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        decorView?.addView(adView, params)
                        val adContainer = AdContainer()
                        // The ad renders inside the flAdRoot frame of the inflated full-screen
                        // layout.
                        adContainer.setContainer(adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                        adSlot.showAd(activity!!, adContainer)
                    } catch (e: Exception) {
                    }
                }

                override fun onAdFailed(adSlot: AdSlot2) {
                    decorView?.removeView(adView)
                    // AdDismissedEvent is posted only while the app is in the foreground.
                    if (!isInBackground()) {
                        EventBus.getDefault().post(AdDismissedEvent())
                    }
                }

                override fun onAdFinished(adSlot: AdSlot2) {
                    decorView?.removeView(adView)
                    if (!isInBackground()) {
                        EventBus.getDefault().post(AdDismissedEvent())
                    }
                    // Unlike the failure callbacks, finishing also tells the main screen to
                    // refresh.
                    postMainActivityEvent()
                }

                override fun onAdClosed(adSlot: AdSlot2) {
                    if (!isInBackground()) {
                        EventBus.getDefault().post(AdDismissedEvent())
                    }
                    postMainActivityEvent()
                }

                override fun onAdShowFailed(adSlot: AdSlot2) {
                    decorView?.removeView(adView)
                    if (!isInBackground()) {
                        EventBus.getDefault().post(AdDismissedEvent())
                    }
                }
            }).build().loadAd(activity)
    }

    private fun postMainActivityEvent() {
        // Posts only when the top activity is MainActivity.
        val topActivity = BaseActivity.top()
        if (topActivity is MainActivity) {
            EventBus.getDefault().post(MainRefreshEvent())
        }
    }

    private const val MSG_SHOW_AD = 0x10001
}
