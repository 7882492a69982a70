/*
 * Holds cache and paging preferences, several flags, and snapshots of SD card and internal storage
 * space as SpaceInfo values. Callers change values through plain setters, or through the AndLog
 * variants, which also pass the new value to Tag.printLog. updateCacheLimit is the one method that
 * reads the device: it stores the limit, rebuilds both snapshots and logs them. As a data class,
 * its private constructor fields still take part in equals, copy and toString.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class StorageSettings(
    private var cacheLimit: Int = 0,
    private var pageCount: Int = 0,
    private var autoClean: Boolean = false,
    private var logEnabled: Boolean = false,
    private var syncEnabled: Boolean = false,
    private var sdCardSpace: SpaceInfo = SpaceInfo(),
    private var internalSpace: SpaceInfo = SpaceInfo()
) {

    /**
     * 存储空间信息
     */
    data class SpaceInfo(
        // 总空间
        private val totalSize: Long = 0L,
        // 可用空间
        private val availableSize: Long = 0L
    ) {
        /**
         * Derived from the free share: total 200 and available 50 give 100 - 25 = 75. A default
         * SpaceInfo has both sizes 0, so the division yields NaN and usedPercentInt reads 0.
         */
        val usedPercent: Float
            get() = 100 - (availableSize * 100f / totalSize)

        /**
         * Truncates toward zero, so 74.9 becomes 74.
         */
        val usedPercentInt: Int
            get() = usedPercent.toInt()

        /**
         * This getter and availableBytes both return availableSize, and total and totalBytes both
         * return totalSize.
         */
        val available: Long
            get() = availableSize

        val total: Long
            get() = totalSize

        val availableBytes: Long
            get() = availableSize

        val totalBytes: Long
            get() = totalSize

        /**
         * Complement of usedPercent, so total 200 and available 50 give 25.
         */
        val availablePercent: Float
            get() = (availableSize * 100f / totalSize)

        val availablePercentInt: Int
            get() = availablePercent.toInt()
    }

    // 是否开启日志开关
    fun setLogEnabledAndLog(
        logEnabled: Boolean
    ) {
        this.logEnabled = logEnabled
        // Logs only after the field is stored; setLogEnabled stores without logging.
        Tag.printLog(StringDecoder.decode("") + logEnabled, StringDecoder.decode(""))
    }

    //自动清理
    fun setAutoClean(autoClean: Boolean) {
        this.autoClean = autoClean
    }

    // 缓存大小
    fun setCacheLimit(cacheLimit: Int) {
        this.cacheLimit = cacheLimit
    }

    // SD卡空间信息
    fun setSdCardSpace(sdCardSpace: SpaceInfo) {
        this.sdCardSpace = sdCardSpace
    }

    // 内部存储空间信息
    fun setInternalSpace(internalSpace: SpaceInfo) {
        this.internalSpace = internalSpace
    }

    // 设置分页数量
    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
    }

    /**
     * Stores without the log line written by setSyncEnabledAndLog.
     */
    fun setSyncEnabled(isSyncEnabled: Boolean) {
        this.syncEnabled = isSyncEnabled
    }

    // 是否开启同步
    fun setSyncEnabledAndLog(
        isSyncEnabled: Boolean
    ) {
        this.syncEnabled = isSyncEnabled
        Tag.printLog(StringDecoder.decode("") + isSyncEnabled, StringDecoder.decode(""))
    }

    //分页数量
    fun setPageCountAndLog(
        pageCount: Int
    ) {
        this.pageCount = pageCount
        Tag.printLog(StringDecoder.decode("") + pageCount, StringDecoder.decode(""))
    }

    fun setAutoCleanAndLog(
        autoClean: Boolean
    ) {
        this.autoClean = autoClean
        Tag.printLog(StringDecoder.decode("") + autoClean, StringDecoder.decode(""))
    }

    fun getCacheLimit()
            = cacheLimit
    fun getSdCardSpace()
            = sdCardSpace

    fun getInternalSpace()
            = internalSpace

    fun getPageCount()
            = pageCount

    fun isSyncEnabled()
            = syncEnabled

    fun isLogEnabled()
            = logEnabled

    fun isAutoClean()
            = autoClean

    /**
     * Reads the same field as isAutoClean; the other Value, Info and Flag getters likewise repeat
     * earlier getters.
     */
    fun isAutoCleanValue()
            = autoClean

    fun getCacheLimitValue(): Int
            = cacheLimit

    fun getSdCardSpaceInfo()
            = sdCardSpace

    fun getInternalSpaceInfo()
            = internalSpace

    fun getPageCountValue()
            = pageCount

    fun isLogEnabledFlag()
            = logEnabled

    fun isSyncEnabledFlag()
            = syncEnabled

    fun updateCacheLimit(
        cacheLimit: Int
    ) {
        this.cacheLimit = cacheLimit

        // Sums every card returned, so cards of 32 and 64 units give a total of 96.
        val sdCards = SDCardUtils.getSDCardInfo()
        var sdAvailable = 0L
        var sdTotal = 0L
        sdCards.forEach { card ->
            sdTotal += card.totalSize
            sdAvailable += card.availableSize
        }

        // 没有可用的SD卡信息时使用默认值
        if (sdCards.isEmpty() || sdTotal == 0L) {
            sdTotal = 100L
            sdAvailable = 50L
        }
        this.sdCardSpace = SpaceInfo(sdTotal, sdAvailable)

        // Internal sizes are fetched with the application context from the cached MainApplication
        // instance.
        val context = MainApplication.getCachedInstance().applicationContext
        val internalTotal = StorageUtils.getInternalTotalSize(context)
        val internalAvailable = StorageUtils.getInternalAvailableSize(context)
        this.internalSpace = SpaceInfo(internalTotal, internalAvailable)

        // Both SpaceInfo values appear through the data class toString, which prints totalSize and
        // availableSize.
        val info = StringDecoder.decode("") + cacheLimit +
                StringDecoder.decode("") + sdCardSpace +
                StringDecoder.decode("") + internalSpace
        Tag.printLog(info, StringDecoder.decode(""))
    }

    /**
     * Stores the flag without the log line that setLogEnabledAndLog writes.
     */
    fun setLogEnabled(
        logEnabled: Boolean
    ) {
        this.logEnabled = logEnabled
    }
}
