/*
 * Keeps the global ad switch and decides when ads may show. loadAdConfig fetches a remote flag,
 * flips adEnabled through enableAd or disableAd and posts an AdStatusEvent, and startRefreshTimer
 * repeats that fetch on the main looper every refreshInterval. loadPlatformInfo fills
 * platformInfo, which isSpecialChannel matches against the app channel. consumeChance grants at
 * most one ad chance per calendar day from a count stored as JSON in SPUtils. showAdView inflates
 * an ad layout onto the top activity's decor view.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.AdSlot2
import unnamed.AdStatusEvent
import unnamed.AppContextHolder
import unnamed.AppStateManager as AppState
import com.dalritro.pipi.wallpaper.base.ad.AdManager.ChanceSnapshot as ChanceRecord
import unnamed.EventReporter
import unnamed.JsonCallbacks
import unnamed.StringDecoder

object AdManager {
    /**
     * 广告全局配置，用于控制是否开启广告，默认开启
     */
    var adEnabled = true

    /**
     * Stays null until loadPlatformInfo succeeds, and becomes null again when a success response
     * carries no JSON; isSpecialChannel then returns false.
     */
    var platformInfo : PlatformInfo ?= null
    /**
     * 配置
     */
    var adConfig : InnerAdConfigBean ?= null

    var adCallback : AdSlot2 ?= null

    /**
     * One hour in milliseconds: 1000 * 3600 = 3,600,000.
     */
    var refreshInterval = 1000 * 3600L

    fun enableAd() {
        adEnabled = true
    }

    /**
     * 查询广告的配置， 用于控制广告的开关
     */
    fun loadAdConfig() {

        EventReporter().requestAdConfig(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(json: JSONObject?) {
                Tag.logWithDefaultTag(StringDecoder.decode(""))
            }

            override fun onSuccess(json: JSONObject?) {

                val adBean = json?.let {
                    var dataString = json.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(dataString, AdBean::class.java)
                }

                // A missing response or bean counts as 1, so ads stay on by default; any value
                // other than 0 or 1 leaves adEnabled unchanged and posts no event.
                var adState = adBean?.adOpenState ?: 1
                Tag.logWithDefaultTag(StringDecoder.decode("") + adState)

                when (adState) {
                    0 -> {  //关闭
                        disableAd()
                        EventBus.getDefault().post(AdStatusEvent(false))
                    }

                    1 -> {  //开启
                        enableAd()
                        EventBus.getDefault().post(AdStatusEvent(true))
                    }
                }
            }
        })
    }

    fun canShowAd(): Boolean {
        // isAllowed returns true, so the result follows adEnabled alone.
        return adEnabled && isAllowed()
    }

    /**
     * 判断是否拥有广告余额（非首日才计算，每个新日期消耗一次，首次记录时初始化为2次）
     * 使用过的次数存入本地文件，下次启动时判断
     */
    fun consumeChance(): Boolean {

        var result = false
        val userInfo = AppState.getUserInfo()


        if (userInfo != null) {

            Tag.printLog(StringDecoder.decode("") + userInfo.firstDay + " ")

            // First-day users, and calls with no user info, get no chance and leave the stored
            // record untouched.
            if (!userInfo.firstDay) {

                val dataString = SPUtils.getInstance().getString(StringDecoder.decode(""))
                if (!TextUtils.isEmpty(dataString)) {

                    val chanceRecord = GsonUtils.fromJson(dataString, ChanceRecord::class.java)

                    val today = this.getCurrentDate()

                    // A record stamped today means today's chance is already used, so false is
                    // returned without rewriting the record.
                    if (chanceRecord.curDate == today) {
                        Tag.printLog(StringDecoder.decode(""))
                        return false
                    }
                    else {
                        var num = chanceRecord.chanceNum
                        Tag.printLog(StringDecoder.decode("") + num)

                        // Example: a stored count of 2 from an earlier day yields true and saves 1
                        // with today's date; a count of 0 yields false, drops to -1, is clamped
                        // back to 0 and saved, so only the date moves to today.
                        if (num > 0) {
                            result = true
                        }
                        --num
                        if (num < 0) {
                            num = 0
                        }
                        //保存到本地
                        this.saveChance(num)
                    }

                }
                else {
                    // With no record yet, the first call grants a chance and seeds the count at 2
                    // stamped with today, without subtracting this grant.
                    Tag.printLog(StringDecoder.decode(""))
                    this.saveChance(2)
                    result = true
                }
            }
        }

        return result
    }

    /**
     * 更改保存 广告查看次数
     */
    private fun saveChance(num: Int) {

        val curDate = this.getCurrentDate()
        val chanceRecord = ChanceSnapshot(num, curDate)

        //保存到本地
        SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(chanceRecord))
    }

    private fun getCurrentDate(): String {
        // Records are compared by this formatted string, so the day boundary follows this pattern
        // and the device clock.
        val df = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        return df.format(Date())
    }




    /**
     * 是否是推广渠道
     */
    fun isSpecialChannel(): Boolean {

        val channel = AppContextHolder.getChannel()

        // With no platform info or no promotion string, the block is skipped and the method
        // returns false.
        platformInfo?.specialChannelPromotionPlatform?.let {

            if (channel == null) {
                return false
            }

            if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(it)) {
                return false
            }
            else {
                // The promotion string is split into channel names, and the app channel must equal
                // one of them exactly; the loop only records whether any match exists.
                val strArr = it.split(StringDecoder.decode(""))
                var pos = -1
                for (i in strArr.indices) {
                    if (strArr[i] == channel) {
                        pos = i
                        break
                    }
                }
                if (pos >= 0) {
                    return true
                }

            }
        }

        return false
    }

    fun loadPlatformInfo(onComplete : () -> Unit) {

        EventReporter().requestPlatformInfo(object : JsonCallbacks.ApiCallback() {
            override fun onFailure(json: JSONObject?) {
                // onComplete also runs on failure, so callers waiting on it continue either way;
                // platformInfo keeps its previous value in that case.
                onComplete()
            }

            override fun onSuccess(json: JSONObject?) {

                Tag.printLog(StringDecoder.decode("") + json?.toString())
                val info = json?.let {
                    val dataStr = json.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(dataStr, PlatformInfo::class.java)
                }

                platformInfo = info
                onComplete()
            }
        })
    }

    /**
     * Each handled message reloads the config and schedules the next one, making a repeating timer
     * on the main thread; removing pending messages first keeps only one refresh queued.
     */
    private val refreshHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            loadAdConfig()
            this.removeMessages(MSG_REFRESH)
            this.sendEmptyMessageDelayed(MSG_REFRESH, refreshInterval)
        }
    }

    const val MSG_REFRESH = 4096

    fun startRefreshTimer() {
        // Clearing first makes repeated calls restart the countdown instead of stacking timers;
        // the first refresh fires one interval later, not at once.
        refreshHandler.removeMessages(MSG_REFRESH)
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshInterval)
        Tag.logWithDefaultTag(StringDecoder.decode("") + refreshInterval + StringDecoder.decode(""))
    }

    private fun isAllowed(): Boolean {
        return true
    }

    fun disableAd() {
        adEnabled = false
    }


    fun showAdView() {

        // With no top activity, nothing is shown.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val decorV = topActivity.window.decorView as ViewGroup

        // A clProgressRoot view is taken off the decor view before the ad is added.
        decorV.findViewById<ViewGroup?>(com.dalritro.pipi.wallpaper.R.id.clProgressRoot)
            ?.apply {
                decorV.removeView(this)
            }


        // Inflated with a null parent, so the root's layout attributes are not turned into layout
        // params and addView falls back to default params.
        val adView = LayoutInflater.from(topActivity).inflate(
            R.layout.layout_ad_view,
            null
        )

        adView.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener {
            onVipEntryClick(it)
        }

        decorV.addView(adView)
    }

    private fun onVipEntryClick(view: View) {

    }

    /**
     * Persisted form of the remaining count and the day it was last written; the defaults give
     * Gson a no-argument constructor.
     */
    data class ChanceSnapshot(var chanceNum: Int = 0, var curDate: String = "")

    @Keep
    data class PlatformInfo(var specialChannelPromotionPlatform : String)

    /**
     * 是否预加载后续广告：广告开启且用户不是会员
     */
    fun shouldPreloadAds(): Boolean {
        /**
         * Preloading needs ads on and a user without basic VIP.
         */
        return canShowAd() && !AppState.hasBasicVip()
    }
}
