/*
 * Tracks free-unlock progress for each resource, along with an in-memory set of unlocked items.
 * All play-count records live in one JSON map of RecordBean stored through SPUtils. Every read
 * parses the whole map, and every write serializes and stores it again. Unlocked items are held
 * only in unlockCache. That cache is filled from the unlock response in showRewardAd or by
 * addUnlockBean, and isBeanUnlocked queries it. The count threshold comes from the ad config.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.EventReporter
import unnamed.JsonCallbacks
import unnamed.StringDecoder

object FreeVipHelper {

    //key = type_configId, value = UnlockBean
    private var unlockCache = LinkedHashMap<String, UnlockBean>()

    private val recordsSpKey = StringDecoder.decode("")

    private fun playRecordKey(id: String): String {
        return StringDecoder.decode("") + id
    }

    private fun unlockRecordKey(id:String):String{
        return StringDecoder.decode("") + id
    }

    private fun recordKey(id: String): String {
        return StringDecoder.decode("") + id
    }

    fun isSupportedType(type: Int) = type == 0 ||
            type == 1 ||
            type == 2 ||
            type == 5

    fun isPlayLimitReached(id: String): Boolean {
        val recordMap = loadRecordMap()
        val key = playRecordKey(id)
        val record: RecordBean? = recordMap[key]
        // A missing record counts as 0 plays, so with the default threshold of 3 this stays false
        // until setPlayVideoCount2 stores 3 or more.
        return (record?.playVideoCount ?: 0) >= getAdUnlockCount()
    }

    fun setPlayVideoCount2(id: String, playVideoCount: Int) {
        val recordMap = loadRecordMap()
        val key = playRecordKey(id)
        // Replaces any earlier record under this key and always writes isFree as false.
        recordMap[key] = RecordBean(id, playVideoCount, false)
        saveRecordMap(recordMap)
    }

    fun updateRecord(id: String, playVideoCount: Int) {
        val recordMap = loadRecordMap()
        val key = recordKey(id)
        // With a threshold of 3, counts of 3 and above store isFree true, while 2 stores false.
        val set = playVideoCount >= getAdUnlockCount()
        recordMap[key] = RecordBean(id, playVideoCount, set)
        updateRecordMap(id, recordMap)
    }

    fun isLimitReached(id: String): Boolean {
        val recordMap = loadRecordMap()
        val key = unlockRecordKey(id)
        val record: RecordBean? = recordMap[key]
        return (record?.playVideoCount ?: 0) >= getAdUnlockCount()
    }

    private fun loadRecordMap(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(recordsSpKey)
        // A missing or empty stored string yields a new empty map instead of a parse.
        return if (TextUtils.isEmpty(json)) LinkedTreeMap() else GsonUtils.fromJson(
            json,
            GsonUtils.getMapType(String::class.java, RecordBean::class.java)
        )
    }

    private fun saveRecordMap(recordMap: LinkedTreeMap<String, RecordBean>) {
        saveRecord(GsonUtils.toJson(recordMap))
    }

    private fun saveRecord(json: String) {
        SPUtils.getInstance().put(recordsSpKey, json)
    }

    fun saveVideoRecord(id:String,playCount:Int) {
        val recordMap = loadRecordMap()
        val key = unlockRecordKey(id)
        recordMap[key] = RecordBean(id, playCount, false)
        saveRecordMap(recordMap)
    }

    private fun updateRecordMap(id: String, recordMap: LinkedTreeMap<String, RecordBean>) {
        val value = GsonUtils.toJson(recordMap)
        // Logs the id and the serialized map before storing it, the same way saveRecordMap stores
        // it.
        Tag.logWithDefaultTag(StringDecoder.decode("") + id + StringDecoder.decode("") + value)
        saveRecord(value)
    }

    fun getRecord(id: String, type: Int): RecordBean? {
        // Only type 1 reads a record, using the same key as updateRecord and canPlayFree; every
        // other type returns null.
        if (type==1){
            return loadRecordMap()[recordKey(id)]
        }
        return null
    }

    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,
        var isFree:Boolean = false
    )

    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int,
    )

    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?
    )

    private fun putUnlockBeans(bean: ArrayList<UnlockBean>?) {
        bean?.let { list ->
            list.forEach {
                // A later bean with the same type and configId replaces the earlier one.
                unlockCache[it.type.toString() + "_" + it.configId] = it
            }
        }
    }

    private fun isUnlocked(id: String, itemType: Int): Boolean {
        Tag.logWithDefaultTag(
            StringDecoder.decode("") + id + StringDecoder.decode("") + itemType +
                    StringDecoder.decode("") + unlockCache.keys
        )
        return unlockCache.containsKey(itemType.toString() + "_" + id)
    }

    fun isBeanUnlocked(bean: BaseBean): Boolean {
        return isUnlocked(
            bean.execId, bean.beanType.code
        )
    }

    fun canPlayFree(id: String): Boolean {
        val record: RecordBean? = loadRecordMap()[recordKey(id)]
        var count = 0
        var isF = false
        if (record != null) {
            count = record.playVideoCount
            isF = record.isFree
        }
        Tag.logWithDefaultTag(
            StringDecoder.decode("") + id + StringDecoder.decode("") + count +
                    StringDecoder.decode("") + isF
        )
        // Without a record, count is 0 and isF is false, so the result is false whenever the
        // threshold is above 0.
        return isF || count >= getAdUnlockCount()
    }

    fun isBeanVipAvailable(bean: BaseBean): Boolean {
        // Because && binds tighter than ||, wallpapers need a single product and themes need a
        // product group; every other bean type gives false.
        return (bean.beanType == BeanType.WALLPAPER_DYNAMIC || bean.beanType == BeanType.WALLPAPER_STATIC)
                && PayManager.singleProduct != null || bean.beanType == BeanType.THEME
                    && PayManager.productGroup != null
    }

    fun showRewardAd(function:()->Unit){
        EventReporter().requestUnlock(object :JsonCallbacks.ApiCallback() {
            // The unlock payload is read from one field of the response and parsed as
            // UnlockPostBean before it is cached.
            override fun onSuccess(json: JSONObject?) {
                val dataString = json?.optString(StringDecoder.decode(""))
                val postBean = dataString?.let { GsonUtils.fromJson(it, UnlockPostBean::class.java) }
                if (postBean != null) {
                    putUnlockBeans(postBean.userUnlockList)
                }
                function()
            }

            override fun onFailure(json: JSONObject?) {
                // The callback runs on failure as well as success, so the caller always continues.
                function()
            }

        })
    }

    fun getAdUnlockCount(): Int {
        // Falls back to 3 when there is no ad config or the value is null.
        return AdManager.adConfig?.adUnlockVipContent ?: 3
    }

    fun addUnlockBean(resourceId: String, type: BeanType) {
        // Uses the same type_configId key format as putUnlockBeans, so isBeanUnlocked finds a bean
        // with this execId and type code.
        UnlockBean(resourceId, type.code).run {
            unlockCache.let {
                it[this.type.toString() + "_" + configId] = this
            }
        }
    }



}
