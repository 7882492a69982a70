package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AppStateManager as AppState
import unnamed.AdCallback2 as AdListener

/**
 * 广告位
 */
class AdSlot2 private constructor(private var adId: String, private var description: String, private var adType: AdType) {

    //广告容器
    private var adContainer: AdContainer? = null

    //自动展示
    private var autoShow = false

    //跳过检测
    private var skipChecks = false

    //广告监听
    private var listener: AdListener3? = null

    //传递的参数
    var extra: Any? = null
        private set

    //加载管理类
    private var loader: AdLoadManager3? = null

    //标签
    private val tag: String = StringDecoder.decode("")

    //广告状态
    var state: AdStateEnum = AdStateEnum.INITIAL
        private set

    /**
     * 是否填充广告
     */
    private fun canShowAd(): Boolean {
        if (!AdManager.canShowAd()) {
            return false
        }
        if (AppState.hasBasicVip()) {
            return false
        }
        if (skipChecks) {
            return true
        }
        when (adType) {
            AdType.FULL, AdType.INSERT -> {
                if (AdViewBinder.isLimited()) {
                    Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                    return false
                }
                if (AdHelper.isBlocked()) {
                    Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                    return false
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * 加载广告
     */
    fun loadAd(activity: Activity) {
        if (canShowAd()) {
            adContainer?.getViewGroup()?.visibility = View.GONE
            loader = AdLoadManager3(activity,
                AdConfig3(adId),
                adContainer,
                object : AdListener {

                    override fun onAdClosed() {
                        state = AdStateEnum.CLOSE
                        Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                        AdViewBinder.release(adId)
                        adContainer?.getViewGroup()?.visibility = View.GONE
                        listener?.onAdClosed(this@AdSlot2)
                    }

                    override fun onAdFailed(msg: String) {
                        state = AdStateEnum.LOAD_FAILED
                        Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                        listener?.onAdFailed(this@AdSlot2)
                    }

                    override fun onAdLoaded() {
                        state = AdStateEnum.LOADED
                        Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                        adContainer?.getViewGroup()?.visibility = View.VISIBLE
                        listener?.onAdLoaded(this@AdSlot2)
                        if (autoShow) {
                            showAd(activity)
                        }
                    }

                    override fun onAdShowed() {
                        state = AdStateEnum.SHOWED
                        Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                        when (adType) {
                            AdType.FULL, AdType.INSERT, AdType.MOTIVATIONAL -> {
                                AdViewBinder.recordShow(adId, this@AdSlot2)
                            }
                            else -> {}
                        }
                        listener?.onAdShown(this@AdSlot2)
                    }

                    override fun onAdShowFailed() {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                        adContainer?.getViewGroup()?.visibility = View.GONE
                        listener?.onAdShowFailed(this@AdSlot2)
                    }

                    override fun onAdShowFailedWithError(error: AdError2?) {
                        state = AdStateEnum.SHOW_FAILED
                        Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                        adContainer?.getViewGroup()?.visibility = View.GONE
                        listener?.onAdShowFailed(this@AdSlot2)
                    }

                    override fun onAdFinished() {
                        state = AdStateEnum.FINISH
                        Tag.printLog("${description}${StringDecoder.decode("")}${adId}${StringDecoder.decode("")}", tag)
                        when (adType) {
                            AdType.FULL -> {
                                AdViewBinder.release(adId)
                            }
                            else -> {}
                        }
                        listener?.onAdFinished(this@AdSlot2)
                    }
                })
            if (!TextUtils.isEmpty(loader?.adUnitId)) {
                loader?.reset()
            }
        } else {
            listener?.onAdFailed(this)
        }
    }

    /**
     * 清除全部广告View
     */
    fun clearAdViews() {
        adContainer?.getViewGroup()?.removeAllViews()
    }

    /**
     * 展示广告
     */
    fun showAd(activity: Activity, container: AdContainer? = null) {
        loader?.showAdWithListener(activity, container)
    }

    /**
     * 构建广告位工具
     */
    class AdSlotBuilder(private var adId: String, private var description: String, private var adType: AdType) {

        /**
         * 构建
         */
        fun build(): AdSlot2 {
            return AdSlot2(adId, description, adType).apply {
                extra = this@AdSlotBuilder.extra
                adContainer = this@AdSlotBuilder.adContainer
                listener = this@AdSlotBuilder.listener
                autoShow = this@AdSlotBuilder.autoShow
                skipChecks = this@AdSlotBuilder.skipChecks
            }
        }

        /**
         * 传递的参数
         */
        private var extra: Any? = null

        /**
         * 广告容器
         */
        private var adContainer: AdContainer? = null

        /**
         * 广告监听
         */
        private var listener: AdListener3? = null

        /**
         * 跳过检测
         */
        private var skipChecks = false

        /**
         * 自动展示
         */
        private var autoShow = false

        constructor(adTag: AdTag) : this(adTag.adCode, adTag.adDes, adTag.adType)

        /**
         * 传递参数信息
         */
        fun extra(extra: Any?): AdSlotBuilder {
            this.extra = extra
            return this
        }

        /**
         * 广告容器
         */
        fun adContainer(adContainer: AdContainer): AdSlotBuilder {
            this.adContainer = adContainer
            return this
        }

        /**
         * 跳过检测
         */
        fun skipChecks(): AdSlotBuilder {
            this.skipChecks = true
            return this
        }

        /**
         * 自动展示
         */
        fun autoShow(): AdSlotBuilder {
            this.autoShow = true
            return this
        }

        /**
         * 广告监听
         */
        fun listener(listener: AdListener3): AdSlotBuilder {
            this.listener = listener
            return this
        }
    }
}
