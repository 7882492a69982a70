/*
 * Runs app startup from the launcher screen as a chain of steps on the main thread. Each step
 * starts a request, and its callback posts the message for the next step to a Handler, so the
 * steps run strictly one after another. The order is: init and privacy consent, A/B code, main
 * tabs, ad switch, app config, ad platform info, user info, ringtone config, and finally routing.
 * The main-tab, ad-switch, app-config and ringtone steps post the next message on failure too, so
 * those failures do not stop startup. Routing opens the main flow, the launch VIP offer or a
 * launch ad, and hasLaunched lets only one of them start before the activity finishes.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AbTestHelper
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdSlot2
import unnamed.AdViewBinder
import unnamed.AppSdk
import unnamed.Callback3
import unnamed.ChannelCallback
import unnamed.ChannelRegistry
import unnamed.EventReporter
import unnamed.IntentRouter
import unnamed.InterstitialAdManager
import unnamed.JsonCallbacks
import unnamed.OperationScheduler
import unnamed.PageRouter
import unnamed.PermissionCallback
import unnamed.PushManager
import unnamed.RemoteConfigLoader
import unnamed.SensorsAnalyticsManager
import unnamed.SessionManager
import unnamed.StatusBarHelper
import unnamed.StringDecoder
import unnamed.TabFactory
import unnamed.UmengInitializer
import unnamed.AppStateManager as UserManager
import unnamed.VideoRingtoneManager
import unnamed.WidgetLaunchHelper

class LauncherPresenter {
    /**
     * Host screen, used for view lookups, reading the launch intent, starting the next activity
     * and finishing itself.
     */
    var activity: MyLauncherActivity
    /**
     * Bound to the main looper, so every step and every posted message runs on the UI thread in
     * the order it was posted.
     */
    private val handler: Handler
    /**
     * Set by the first navigation. Launch-ad callbacks can fire more than once (for example on
     * failure and again on close), and this flag turns every call after the first into a no-op.
     */
    private var hasLaunched = false

    constructor(mActivity: MyLauncherActivity) {
        activity = mActivity
        // each launch step posts the next message once its request has finished
        handler = object : Handler(Looper.getMainLooper()) {
            // Dispatches one step per message code. Codes that match no branch are dropped.
            override fun handleMessage(msg: Message) {
                if (msg.what == LaunchMessage.INIT.code) {
                    initApp()
                } else if (msg.what == LaunchMessage.REQUEST_AB_CODE.code) {
                    requestAbCode()
                } else if (msg.what == LaunchMessage.REQUEST_MAIN_TAB.code) {
                    // The widget pop-up is shown only for a plain launch, and before the main-tab
                    // request starts.
                    initAndShowWidgetPop()
                    requestMainTab()
                } else if (msg.what == LaunchMessage.REQUEST_AD_SWITCH.code) {
                    requestAdSwitch()
                } else if (msg.what == LaunchMessage.REQUEST_APP_CONFIG.code) {
                    requestAppConfig()
                } else if (msg.what == LaunchMessage.REQUEST_PLATFORM_INFO.code) {
                    requestPlatformInfo()
                } else if (msg.what == LaunchMessage.REQUEST_USER_INFO.code) {
                    requestUserInfo()
                } else if (msg.what == LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code){
                    requestRingtoneConfig()
                } else if (msg.what == LaunchMessage.EXECUTE_AD_AND_GO.code){
                    // Pending payment work runs before routing, so it happens before the launcher
                    // finishes.
                    PayManager.executePending()
                    routeToNextScreen()
                }
            }
        }

    }

    private fun initAndShowWidgetPop() {
        // Refreshes every scheduled operation before deciding whether the widget pop-up should
        // appear.
        OperationScheduler.refreshAll()
        if (isPlainLaunch()) {
            WidgetPopHelper.showPop(activity)
        }
    }

    fun cancelPendingMessages() {
        // Passing null removes every queued message and callback on this handler. This drops steps
        // that are already queued, but it does not touch requests that have already started.
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * use the handler to do the job work
     */
    fun start() {
        // Starts the chain with INIT. The later steps follow only as each callback posts the next
        // message.
        postMessage(LaunchMessage.INIT)
    }

    /**
     * reset flag
     * init widgets, analytics and push
     * request privacy permission, then resume pay
     * post ab switch
     */
    private fun initApp() {
        // Clears the skipped-ad flag, so a value left over from an earlier launch does not carry
        // into this one.
        MainActivityAdManage.setAdSkipped(false)
        Widget4DynamicWallpaperManager.initWidgets(activity)
        AdViewBinder.bindViews()
        SensorsAnalyticsManager.initSdk(activity.application)
        UmengInitializer.init()
        PushManager.init(activity.applicationContext)
        IntentRouter.handleIntent(activity.intent)
        // Stores the tab requested by the launch intent. A missing extra falls back to the empty
        // default.
        TabFactory.setSelectedTag(activity.intent.getStringExtra(StringDecoder.decode("")) ?:"")
        // The next step waits on this config load. Whatever result comes back, privacy consent is
        // requested next.
        RemoteConfigLoader.loadConfig(object : Callback3<Int> {
            override fun call(result: Int) {
                onConfigLoaded((result as Number).toInt())
            }

            private fun onConfigLoaded(returnValue: Int) {
                // PayManager.resumePendingPay and the A/B step both run only after the permission
                // flow reports back.
                requestPrivacyPermission {
                    PayManager.resumePendingPay()
                    postMessage(
                        LaunchMessage.REQUEST_AB_CODE
                    )
                }
            }

        })
        // Only logs channel results. It has no effect on the launch chain.
        ChannelRegistry.setLogCallback(object : ChannelCallback {
            override fun onChannelResult(code: Int, sign: String?) {
                Tag.logWithDefaultTag(StringDecoder.decode("") + code + StringDecoder.decode("") + sign)
            }
        })
        // Runs right away, without waiting for the remote config load above.
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(activity.applicationContext)
    }

    fun requestPlatformInfo() {
        // Moves on to the user-info step only when the platform-info load calls back. No failure
        // path is handled here.
        AdManager.loadPlatformInfo {
            postMessage(
                LaunchMessage.REQUEST_USER_INFO
            )
        }
    }

    private fun requestUserInfo() {
        // Moves on to the ringtone step only after two callbacks: the user-info result, and then
        // the ringtone manager's finish listener that is set inside it.
        UserManager.fetchUserInfo(object : UserManager.ResultCallback {
            override fun onResult(string: Int) {
                Tag.logWithDefaultTag(StringDecoder.decode("") + string)
                VideoRingtoneManager.setFinishListener(object : VideoRingtoneManager.OnFinishListener {
                    override fun onFinish() {
                        postMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
                    }
                })
            }
        })
    }

    /**
     * Runs callback when onResult reports not allowed and also when onDone fires. If both arrive,
     * the callback runs once for each.
     */
    fun requestPrivacyPermission(callback: Function0<Unit>) {
        AppSdk.eventPosted(activity, object : PermissionCallback {
            override fun onResult(isAllowed: Boolean) {
                if (!isAllowed) {
                    callback.invoke()
                }
            }

            override fun onDone() {
                callback.invoke()
            }

        })
    }

    fun requestAppConfig() {
        // Both outcomes post the platform-info step. On failure, AdManager.adConfig keeps its
        // earlier value.
        EventReporter().fetchAppConfig(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(string: JSONObject?) {
                Tag.logWithDefaultTag(StringDecoder.decode("") + string)
                val adBean: InnerAdConfigBean? =
                    string?.let {
                        GsonUtils.fromJson(
                            it.optString(StringDecoder.decode("")),
                            InnerAdConfigBean::class.java
                        )
                    }
                // Assigned even when the response or its parsed field is null, which clears any
                // earlier config.
                AdManager.adConfig = adBean
                postMessage(
                    LaunchMessage.REQUEST_PLATFORM_INFO
                )
            }

            override fun onFailure(string: JSONObject?) {
                Tag.logWithDefaultTag(StringDecoder.decode("") + string)
                postMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    private fun requestAbCode() {
        // The A/B result value is not looked at. Any callback moves the chain on to the main-tab
        // step.
        AbTestHelper.loadAbCode(object : Callback3<Int> {
            override fun call(result: Int) {
                onAbLoaded((result as Number).toInt())
            }

            private fun onAbLoaded(returnValue: Int) {
                postMessage(LaunchMessage.REQUEST_MAIN_TAB)
            }

        })
    }

    private fun requestAdSwitch() {
        EventReporter().sendDefaultEvent(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(string: JSONObject?) {
                val adBean = string?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), AdBean::class.java)
                }
                Tag.printLog(StringDecoder.decode("") + adBean?.adOpenState)
                // A missing response counts as state 1, so ads stay on by default. A state other
                // than 0 or 1 leaves the ad state unchanged. For example, adOpenState 2 skips both
                // branches.
                val i: Int = if (adBean == null){
                    1
                }else{
                    adBean.adOpenState
                }
                when (i) {
                    0 -> AdManager.disableAd()

                    1 -> AdManager.enableAd()
                }
                postMessage(
                    LaunchMessage.REQUEST_APP_CONFIG
                )
            }

            override fun onFailure(string: JSONObject?) {
                // On failure the ad state is left as it was and the chain still continues.
                Tag.printLog(StringDecoder.decode(""))
                postMessage(
                    LaunchMessage.REQUEST_APP_CONFIG
                )
            }
        })
        // Started as soon as the request is sent, not after the ad switch resolves.
        AdManager.startRefreshTimer()
    }

    private fun requestMainTab() {
        EventReporter().fetchMainTab(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(string: JSONObject?) {
                val mainTabBean = string?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), MainTabBean::class.java)
                }
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                // Overwritten even with null when the response is missing, so later readers of
                // mainTab must handle null.
                UserManager.mainTab = mainTabBean
                postMessage(
                    LaunchMessage.REQUEST_AD_SWITCH
                )
            }

            override fun onFailure(string: JSONObject?) {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
                postMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    /**
     * Loads the launch ad and calls callback once the ad is finished with: on close, on load
     * failure or on show failure. The callback can run more than once, so the navigation it
     * triggers relies on hasLaunched.
     */
    private fun showLaunchAd(callback: Function0<Unit>) {
        AdSlot2.AdSlotBuilder(AdTag.AD_11001)
            .listener(object : AdListener3() {
                // Starts true and nothing shown here sets it to false, so closing the ad always
                // calls callback.
                var shouldInvoke = true

                override fun onAdClosed(ad: AdSlot2) {
                    if (shouldInvoke)callback.invoke()
                }

                override fun onAdLoaded(ad: AdSlot2) {
                    // The ad is placed into flLaunch4Ad, and its overlay llLaunchAd is shown only
                    // after a successful load.
                    val rd = AdContainer()
                    rd.setContainer(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    activity.findViewById<ConstraintLayout>(R.id.llLaunchAd).visibility =
                        View.VISIBLE
                    ad.showAd(activity, rd)
                }

                override fun onAdFailed(ad: AdSlot2) {
                    callback.invoke()
                }

                override fun onAdShowFailed(ad: AdSlot2) {
                    callback.invoke()
                }

                override fun onAdShown(ad: AdSlot2) {
                    super.onAdShown(ad)
                }
            })
            .build().loadAd(activity)
    }


    private fun routeToNextScreen() {
        // Starts loading an interstitial ad before any routing decision. Example: a basic-VIP user
        // goes straight to the main flow with no launch ad. A logged-in non-VIP user sees the
        // launch ad first.
        InterstitialAdManager.load(activity)
        val userManager = UserManager
        if (userManager.hasBasicVip()) {
            goToMainScreen()
            return
        }
        if (userManager.isLoggedIn()) {
            showLaunchAd {
                goToMainScreen()
            }
        } else if (!SessionManager.isSessionActive() &&
            isPlainLaunch() &&
            !userManager.hasAnyMembership() &&
            (userManager.isIaaMode() ||
                userManager.isFirstDay() && !userManager.isGuideShown())
        ) {
            goToGrantVipScreen()
        } else {
            showLaunchAd {
                goToMainScreen()
            }
        }
    }

    /**
     * A launch counts as plain when the ringtone feature is off and the intent did not come from a
     * push or a widget. A status-bar intent also counts as plain, even when a push flag is set.
     */
    private fun isPlainLaunch(): Boolean {
        if (!VideoRingtoneManager.isRingtoneEnabled() &&
            !DayRecommendActivity.isOpenedFromPush(activity.intent) &&
            !PushNotificationCustomManager.isFromPush(activity.intent) &&
            !WidgetLaunchHelper.readFlag(activity.intent)
        ) {
            return true
        }


        if (StatusBarHelper.isStatusBarIntent(activity.intent)) {
            return true
        }
        return false
    }

    private fun goToGrantVipScreen() {
        // Records the launch in SessionManager only after the VIP offer starts, which changes the
        // session check on later launches.
        if(hasLaunched) return
        hasLaunched = true
        GrantVipForLaunchAct.launch(activity, EventHelper().apply { fromPage = PageTag.LAUNCH.des })
        SessionManager.recordLaunch()
        activity.finish()
    }

    /**
     * Picks one destination by priority, from first to last: the first-launch ringtone page, a
     * day-recommend push, a custom push, a widget intent, a status-bar page, and otherwise
     * MainActivity. The launcher then finishes in every case.
     */
    private fun goToMainScreen() {
        if(hasLaunched)return
        hasLaunched = true
        val ringtoneManager = VideoRingtoneManager

        if (UserManager.isFirstLaunch() && ringtoneManager.isRingtoneEnabled()) {
            ringtoneManager.showRingtone(activity)
        } else if (DayRecommendActivity.isOpenedFromPush(activity.intent)) {
            DayRecommendActivity.launch(activity, true)
        } else if (PushNotificationCustomManager.isFromPush(activity.intent)) {
            PushNotificationCustomManager.openTargetPage(activity, activity.intent)
        } else if (WidgetLaunchHelper.readFlag(activity.intent)) {
            WidgetLaunchHelper.launchFromIntent(activity, activity.intent)
        } else if (StatusBarHelper.isStatusBarIntent(activity.intent)) {
            // The page comes from an int extra that defaults to 0 when it is missing.
            activity.startActivity(
                PageRouter.buildIntent(
                    activity,
                    activity.intent.getIntExtra(StringDecoder.decode(""), 0)
                )
            )
        } else {
            // Passes the launch intent's boolean flag on to MainActivity, with false when it is
            // absent.
            val startSetting: Boolean = activity.intent.getBooleanExtra(StringDecoder.decode(""), false)
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), startSetting)
            activity.startActivity(intent)
        }
        activity.finish()
    }

    private fun postMessage(message: LaunchMessage) {
        // Sends only the code. All data passes through shared managers, not through the message.
        handler.sendEmptyMessage(message.code)
    }

    private fun requestRingtoneConfig() {
        EventReporter().fetchRingtoneConfig(object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(string: JSONObject?) {
                val videoRingtoneResponse: VideoRingtoneConfig? =
                    string?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), VideoRingtoneConfig::class.java) }
                // A missing or unparsable response keeps the earlier ringtone config, unlike the
                // main-tab step, which overwrites it with null.
                videoRingtoneResponse?.let { UserManager.ringtoneConfig = it }
                postMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }

            override fun onFailure(string: JSONObject?) {
                Tag.printLog(StringDecoder.decode(""))
                postMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    private fun openVipPage(activity: MyLauncherActivity) {
        try {
            // Sets the shared event helper before the VIP page starts, so that page can read the
            // source.
            BaseVipActivity.eventHelper = EventHelper().apply {
                fromPage = StringDecoder.decode("")
            }

            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
