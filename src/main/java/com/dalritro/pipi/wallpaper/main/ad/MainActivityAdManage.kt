/*
 * Decides whether the main screen shows an interstitial ad each time it starts, based on today's
 * active time and the time since the last ad shown. The constructor registers the instance as a
 * lifecycle observer, so onStart and onDestroy run automatically. On every start the elapsed
 * session time is saved first, then loadAndShowAd reads it back and checks the skip flag, VIP
 * status, the minimum active duration and the display interval before building the ad slot. The
 * session start time and skip flag live in the companion object, so all instances share them.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdContainer
import unnamed.AdListener3
import unnamed.AdSlot2 as AdSlot
import unnamed.AppStateManager as AppConfig
import unnamed.DateInfo
import unnamed.PrefsHolder
import unnamed.StringDecoder

/**
 * Holds the activity only to observe its lifecycle, check isFinishing and load the ad into it.
 */
class MainActivityAdManage(var activity: MainActivity) : LifecycleObserver {
    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        /**
         * 上次记录今日活跃时长的时间点
         */
        private var sessionStartTime: Long = 0

        /**
         * 为false时跳过下一次首页插屏广告的加载
         */
        private var adSkipped = true

        fun getAdSkipped(): Boolean {
            return adSkipped
        }

        /**
         * Setting false suppresses exactly one upcoming ad load, because loadAndShowAd sets it
         * back to true when it skips.
         */
        fun setAdSkipped(adSkipped: Boolean) {
            MainActivityAdManage.adSkipped = adSkipped
        }

        /**
         * 将计时起点重置为当前时间
         */
        fun resetSessionStartTime() {
            sessionStartTime = System.currentTimeMillis()
        }
    }

    /**
     * 根据传入type获取对应存储的时间
     */
    private fun getStoredTime(type: TimeType): Long {
        return if (TimeType.adStartTime == type) {
            PrefsHolder.prefs().getLong(type.typeName, 0L)
        } else {
            // 如果是今日的活跃时间的话，按日期对应的key获取
            PrefsHolder.prefs().getLong(buildTodayKey(), 0L)
        }
    }

    /**
     * The key adds the year and day of year to the todayTime entry's string form, so each calendar
     * day reads from a separate entry that starts at 0.
     */
    private fun buildTodayKey(): String {
        val oh = DateInfo
        var keyName = TimeType.todayTime.toString()
        oh.refresh()
        keyName += "_" + oh.year() + "_" + oh.dayOfYear()
        return keyName
    }

    /**
     * 根据type保存对应数据：type为TimeType.todayTime时，记录距上次记录的时长并重置计时起点，
     * 其他情况记录当前时间
     */
    private fun saveTime(type: TimeType) {
        //记录距上次记录的时长
        if (type == TimeType.todayTime) {
            // Stores the time since the last reset, replacing the day's previous value rather than
            // adding to it, then restarts the clock.
            val duration = System.currentTimeMillis() - sessionStartTime
            PrefsHolder.prefs().put(buildTodayKey(), duration)
            sessionStartTime = System.currentTimeMillis()
        } else {
            //记录下当前的时间
            PrefsHolder.prefs().put(type.typeName, System.currentTimeMillis())
        }
    }

    private fun loadAndShowAd() {
        Tag.printLog(StringDecoder.decode(""))

        //如果广告被设定为跳过了，在此处不再展示，并恢复为下次展示
        if (!adSkipped) {
            adSkipped = true
            return
        }

        //如果该用户是VIP用户，则不在此处展示
        if (AppConfig.hasBasicVip()) {
            return
        }

        //非VIP用户，activity未被finish，则展示广告
        if (!activity.isFinishing()) {
            val adInnerBean: InnerAdConfigBean? = AdManager.adConfig
            //本次使用时长
            val todayTime: Long = getStoredTime(TimeType.todayTime)

            //活跃时长未达到配置值（默认30秒）时不展示
            var duration = 30
            if (adInnerBean != null) {
                // If the selected config field is null, the elvis operator falls back to 30
                // seconds.
                duration = (if (AdManager.isSpecialChannel()) {
                    adInnerBean.specialUserActiveDuration
                } else {
                    adInnerBean.userActiveDuration
                }) ?: 30
            }
            if (todayTime < duration * 1000) {
                return
            }

            //判定本次展示广告距离上次展示广告大于设定的间隔，在展示广告
            val lastTime: Long = getStoredTime(TimeType.adStartTime)
            var interval = 30
            if (adInnerBean != null) {
                interval = (if (AdManager.isSpecialChannel()) {
                    adInnerBean.specialMainActivtyAdInterval
                } else {
                    adInnerBean.mainActivtyAdInterval
                }) ?: 30
            }
            // lastTime of 0 means no ad has been recorded, so the interval check is bypassed. With
            // an interval of 30 and an ad 10000 ms ago, 10000 < 30000 returns early.
            if (System.currentTimeMillis() - lastTime < interval * 1000 && lastTime != 0L) {
                return
            }

            //进入首页展示插屏广告
            AdSlot.AdSlotBuilder(AdTag.AD_22016)
                .autoShow()
                .skipChecks()
                .adContainer(AdContainer())
                .listener(object : AdListener3() {
                    override fun onAdShown(ad: AdSlot) {
                        // The ad time is recorded only when the ad actually shows, not when
                        // loading starts, so failed loads do not restart the interval.
                        saveTime(TimeType.adStartTime)
                    }
                })
                .build()
                .loadAd(activity)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.printLog(StringDecoder.decode(""))
        saveTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.printLog(StringDecoder.decode(""))
        // Saving before loadAndShowAd lets the active-time check read the duration up to this
        // start.
        saveTime(TimeType.todayTime)
        loadAndShowAd()
    }
}
