/*
 * Singleton that runs the new-user gift flow on the home screen. It decides whether the gift is
 * eligible, keeps one floating gift view, opens the gift, reward and double-reward dialogs through
 * XPopup, and plays rewarded ads. Server data is cached in two places: task progress in giftBean,
 * refreshed after a rewarded ad on request, and activity user info in giftUserInfo, refetched at
 * most every 10 seconds. A float view must be registered through onFloatViewAttached before
 * attachScrollListener does anything. The "gift already shown" flag is kept in SPUtils, so it
 * persists across launches.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdPreloader
import unnamed.AdSlot2
import unnamed.CustomToast
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.JsonCallbacks
import com.lxj.xpopup.XPopup
import unnamed.StringDecoder
import unnamed.ViewAnimUtils
import unnamed.AppStateManager as VipManager

/**
 * 新用户礼物管理
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {
    /**
     * Wait in milliseconds after scrolling goes idle before onDelayedIdle runs.
     */
    private const val DELAY_MILLIS = 1500L

    /**
     * The registered home float view, held by a static object until dismissFloatView clears it;
     * while it is null, updates, scroll attachment and animations do nothing.
     */
    private var floatView: View? = null
    /**
     * Latest parsed task progress; while it is null, getRemainNum returns -1 and isTaskCompleted
     * returns false.
     */
    private var giftBean: NewUserGiftBean? = null

    /**
     * Bound to the looper of the thread that first initialises the object; `!!` throws if that
     * thread has no looper. It only schedules and cancels onDelayedIdle.
     */
    private val handler: Handler = Handler(Looper.myLooper()!!)

    /**
     * Requests task progress. On success it parses a JSON string field of the response into
     * NewUserGiftBean, then asks VipManager to refresh user info; a failure leaves the previous
     * giftBean untouched.
     */
    private fun fetchGiftUserInfo() {
        EventReporter().requestGiftTask(JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), 0)
        }, object : JsonCallbacks.ApiCallback() {
            override fun onSuccess(dateResponse: JSONObject?) {
                // A null response resets giftBean to null rather than keeping the old value.
                giftBean = dateResponse?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        NewUserGiftBean::class.java
                    )
                }
                VipManager.fetchUserInfo()
            }

            override fun onFailure(errorJson: JSONObject?) {
            }
        })
    }

    /**
     * Fills the float view's text and image and wires its close button and body click; each step
     * is null-safe, so it is a no-op with no registered view.
     */
    private fun updateFloatView() {
        with(NewUserGiftManage.floatView) {
            this?.findViewById<TextView>(R.id.freeRewardsText)?.text =
                StringDecoder.decode("")
            this?.findViewById<ImageView>(R.id.videoImageView)
                ?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
            (this?.findViewById<ImageView>(R.id.freeRewardsClose))?.setOnClickListener { onCloseClick(it) }
            this?.setOnClickListener { onFloatViewClick(it) }
        }
    }

    /**
     * 判断是否能显示新用户礼物弹窗
     */
    fun canShowNewUserGift(): Boolean {
        // True only when the user has no basic VIP, ads may show, the config does not set
        // showNewUserGift to 0, and AllWallpaper counts exactly one. A null adConfig does not
        // block, since null == 0 is false; a count of 2 gives false.
        return !(VipManager.hasBasicVip()
                || !AdManager.canShowAd() || AdManager.adConfig?.showNewUserGift == 0
                || WallPaperModuleHelper.getTypeCount(
            WallpaperEnumType.AllWallpaper
        ) != 1)
    }

    /**
     * Hiding and releasing run inside post on the view's own queue; releasing the reference turns
     * scroll attachment and animation into no-ops.
     */
    fun dismissFloatView() {
        NewUserGiftManage.floatView?.post {
            NewUserGiftManage.floatView?.visibility = View.GONE
            NewUserGiftManage.floatView = null
        }
    }

    fun fetchUserInfoIfNeeded() {
        // Refetches when nothing is cached or the last success is over 10,000 ms old; for example,
        // after a success at t=0, a call at 8,000 ms is skipped and one at 12,000 ms refetches.
        // lastFetchTime moves only on success, so failed calls do not delay the next retry.
        if (NewUserGiftManage.giftUserInfo == null || System.currentTimeMillis() - NewUserGiftManage.lastFetchTime > 10_000) {
            EventReporter().requestGiftUsers(object : JsonCallbacks.ApiCallback() {
                override fun onSuccess(dataJson: JSONObject?) {
                    NewUserGiftManage.lastFetchTime = System.currentTimeMillis()
                    // A null payload clears the cache, which forces a refetch on the next call.
                    NewUserGiftManage.giftUserInfo = if (dataJson == null) null else GsonUtils.fromJson(
                        dataJson.optString(StringDecoder.decode("")),
                        GiftUserInfo::class.java
                    )
                }

                override fun onFailure(errorJson: JSONObject?) {
                }
            })
        }
    }


    fun getActivityUserCount(): Int {
        // Falls back to 5600 until user info has been fetched.
        return NewUserGiftManage.giftUserInfo?.activityUserCount ?: 5600
    }

    fun getActivityUserList(): ArrayList<UserInfo> {
        // Without cached info, each call returns a new empty list.
        return NewUserGiftManage.giftUserInfo?.activityUserList ?: ArrayList()
    }

    fun showNewUserGiftDialog(
        activity: Activity,
        source: TriggerSource,
        closeCallBack: () -> Unit = {},
    ) {
        // The dialog cannot be dismissed by touching outside; closeCallBack is forwarded through
        // the dialog's close lambda.
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(NewUserGiftDialog(activity, source) { closeCallBack() })
            .show()
    }

    private fun isTaskCompleted(): Boolean {
        // Only taskStatus 2 counts as completed.
        return NewUserGiftManage.giftBean?.taskStatus == 2
    }

    /**
     * 剩余需完成的次数，无任务数据时返回 -1
     */
    fun getRemainNum(): Int {
        if (NewUserGiftManage.giftBean == null) return -1
        // Not clamped; needNum 3 and completeNum 1 give 2, and completeNum above needNum gives a
        // negative result.
        return NewUserGiftManage.giftBean!!.needNum - NewUserGiftManage.giftBean!!.completeNum
    }

    /** 是否需要自动弹出礼物弹窗 */
    fun shouldAutoShowGift(): Boolean {
        // Same VIP, ad and config checks as canShowNewUserGift, but without the wallpaper-count
        // rule and only while the gift has not been marked shown.
        return !VipManager.hasBasicVip() && AdManager.canShowAd()
                && AdManager.adConfig?.showNewUserGift != 0 && !isGiftShown()
    }

    /**
     * @param adId    通投广告id，不可为null
     * @param adTag     广告Tag，用来区分广告；不可为null
     * @param hideView  是否需要隐藏某View
     * @param function    广告播放完成后的回调
     */
    fun showRewardAd(
        aty: Activity,
        adId: String,
        adTag: String,
        hideView: View? = null,
        refreshGiftNum: Boolean = false,
        function: (Boolean) -> Unit,
    ) {
        // hideView is shown while the ad loads and is hidden again on failure or finish.
        hideView?.visibility = View.VISIBLE
        // Builds a motivational slot that skips the usual checks; each call gets its own listener
        // and completion flag.
        AdSlot2.AdSlotBuilder(
            adId,
            adTag,
            AdType.MOTIVATIONAL
        ).skipChecks()
            .adContainer(AdContainer())
            .listener(object : AdListener3() {
                // Set by onVideoFinish or onAdFinished; onAdClosed calls back only after one of
                // them has run.
                private var isComplete = false

                override fun onAdLoaded(slot: AdSlot2) {
                }

                // On failure the callback is never invoked, so callers get no result.
                override fun onAdFailed(slot: AdSlot2) {
                    hideView?.visibility = View.GONE
                    ToastUtils.showLong(
                        StringDecoder.decode("")
                    )
                }

                override fun onVideoFinish(slot: AdSlot2) {
                    isComplete = true
                }

                // The Boolean passed on reads the cached giftBean at close time, so it reflects
                // whatever fetchGiftUserInfo has stored by then.
                override fun onAdClosed(slot: AdSlot2) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode("")
                            , adTag,
                            StringDecoder.decode("")
                            , StringDecoder.decode("")
                        )
                    )
                    if (isComplete) {
                        function(isTaskCompleted())
                    }
                }

                override fun onAdFinished(slot: AdSlot2) {
                    // Preloads follow-up ad slots on the current top activity only when AdManager
                    // allows preloading.
                    if (AdManager.shouldPreloadAds()) {
                        val topActivity = ActivityUtils.getTopActivity()
                        AdSlot2.AdSlotBuilder(AdTag.AD_22020).preloadOnly()
                            .skipChecks().build().loadAd(topActivity)
                        AdPreloader.preload(topActivity, AdTag.AD_11006)
                        AdSlot2.AdSlotBuilder(AdTag.AD_20004).preloadOnly()
                            .skipChecks().build().loadAd(topActivity)
                    }
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""), adTag,
                            action = StringDecoder.decode("")
                        )
                    )
                    hideView?.visibility = View.GONE
                    isComplete = true
                    with(aty) {
                        CustomToast(this, R.layout.toast_customize_ui_layout)
                            .show()
                    }
                    // Task progress is refreshed only when the caller asks for it.
                    if (refreshGiftNum) {
                        fetchGiftUserInfo()
                    }
                }
            })
            .build()
            .loadAd(aty)
    }

    ///////////////////////////////按下首页礼物浮窗效果////////////////////////////////////////////
    ///////////////////////////////按下首页礼物浮窗效果////////////////////////////////////////////
    ///////////////////////////////按下首页礼物浮窗效果////////////////////////////////////////////
    /**
     * 当 RecyclerView 开始滚动时，隐藏浮动视图。
     */
    fun attachScrollListener(rv: RecyclerView) {
        // Returns early without a registered float view, so onFloatViewAttached has to run first.
        if (NewUserGiftManage.floatView == null) return
        // 设置 RecyclerView 的滚动监听器
        rv.addOnScrollListener(this)
    }

    /**
     * 重写 RecyclerView 的滚动状态变化监听器。
     * 当滚动状态变为 IDLE 时，延迟 1500 毫秒回调 [onDelayedIdle]；
     * 当滚动状态变为其他状态时，执行浮窗动画并移除尚未执行的回调。
     * @param recyclerView 需要监听滚动状态的 RecyclerView 实例
     * @param newState 最新状态可能为：
     * [RecyclerView.SCROLL_STATE_IDLE]
     * [RecyclerView.SCROLL_STATE_DRAGGING]
     * [RecyclerView.SCROLL_STATE_SETTLING]
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Going idle schedules onDelayedIdle after 1500 ms. Any other state animates the view and
        // clears every pending message on this handler, so dragging again within 1500 ms restarts
        // the wait.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.postDelayed({ onDelayedIdle() }, DELAY_MILLIS)
        } else {
            animateFloatViewIfNeeded()
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Epoch milliseconds of the last successful user-info fetch; the start value 0 makes the first
     * check always refetch.
     */
    private var lastFetchTime = 0L
    /**
     * Preference key, decoded once when the object initialises.
     */
    private val giftShownFlagKey = StringDecoder.decode("")
    /**
     * Once this is set, shouldAutoShowGift returns false, onFloatViewAttached skips the automatic
     * dialog, and scroll animation is enabled.
     */
    fun markGiftShown() {
        SPUtils.getInstance().put(NewUserGiftManage.giftShownFlagKey, true)
    }

    fun isGiftShown(): Boolean {
        return SPUtils.getInstance().getBoolean(NewUserGiftManage.giftShownFlagKey, false)
    }

    private var giftUserInfo: GiftUserInfo? = null

    /**
     * Runs after the idle delay and when a float view attaches after the gift was shown; the body
     * is empty, so these calls have no effect.
     */
    fun onDelayedIdle() {
    }

    /**
     * 已展示过礼物弹窗时，对浮动视图执行动画。
     */
    fun animateFloatViewIfNeeded() {
        // Animates only after the gift has been marked shown; the animation is posted to the
        // view's own queue.
        if (!isGiftShown()) return
        NewUserGiftManage.floatView?.post { ViewAnimUtils.playFloatAnim(NewUserGiftManage.floatView!!, 200) }
    }

    /**
     * Accepts the view only under the same VIP, ad and config checks as shouldAutoShowGift,
     * otherwise it is left unconfigured. If the gift is unshown, the dialog opens with the
     * NewUserHome source; this path does not itself set the shown flag.
     */
    fun onFloatViewAttached(floatView: View) {
        if (!VipManager.hasBasicVip() && AdManager.canShowAd()
            && AdManager.adConfig?.showNewUserGift != 0
        ) {
            NewUserGiftManage.floatView = floatView
            NewUserGiftManage.updateFloatView()
            if (isGiftShown()) {
                onDelayedIdle()
            } else {
                showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
            }
        }
    }

    /** 点击关闭悬浮窗 */
    private fun onCloseClick(view: View) {
        NewUserGiftManage.dismissFloatView()
    }

    private fun onFloatViewClick(view: View) {
        // Records the click event before opening the gift dialog with the FloatView source.
        EventTracker.track(
            StringDecoder.decode("")
            , EventTracker.buildParams(
                StringDecoder.decode("")
                , StringDecoder.decode("")
                , StringDecoder.decode("")
                , StringDecoder.decode("")))
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
    }

    /**
     * 显示新用户礼物奖励对话框
     */
    fun showRewardDialog(activity: Activity, rewardType: RewardType) {
        // Like the other dialogs here, it cannot be dismissed by touching outside.
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(NewUserRewardDialog(activity, rewardType))
            .show()
    }

    /**
     * 显示双倍奖励对话框
     */
    fun showDoubleRewardDialog(activity: Activity) {
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(NewUserDoubleRewardDialog(activity))
            .show()
    }
}
