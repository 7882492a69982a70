/*
 * Caches A/B experiment records by code and fetches them from the server through EventReporter.
 * requestAB parses the callback's JSON list and stores every record in the shared beanMap.
 * verificationAB reads that cache and, on a miss, requests and then calls itself again. valueOf
 * and matchAB only read the cache, so they return an empty value until some request has succeeded.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.EventReporter
import unnamed.JsonCallbacks
import unnamed.StringDecoder

object PiPiABManager {
    /**
     * A later response overwrites an entry with the same code.
     */
    private val beanMap = LinkedHashMap<String, PiPiABBean>()

    // Requests the AB config first when it is not cached yet, then checks again.
    fun verificationAB(ppabe: PiPiABEnum, s: String, function: (Boolean) -> Unit) {
        if (beanMap[ppabe.code] != null) {
            val bean: PiPiABBean = beanMap[ppabe.code]!!
            // This is an exact string match against the parsed abValue.
            if (s == bean.abValue) {
                function.invoke(true)
            } else {
                function.invoke(false)
            }
        } else {
            // A failed request, or one that returns an empty list, reports false without retrying.
            requestAB(ppabe) {
                if (it) {
                    verificationAB(ppabe, s) { function.invoke(it) }
                } else {
                    function.invoke(false)
                }
            }
        }
    }

    fun requestAB(ppabe: PiPiABEnum, function: (Boolean) -> Unit) {
        val gr = EventReporter()
        gr.requestAbConfig(
            JSONObject().put(StringDecoder.解(""), ppabe.code),
            object : JsonCallbacks.ApiCallback() {
                override fun onSuccess(obj: JSONObject?) {
                    // A null response leaves arr null, which is treated as failure below.
                    val arr: ArrayList<PiPiABBean>? = obj?.let {
                        val list: ArrayList<PiPiABBean> = GsonUtils.fromJson(
                            it.optString(StringDecoder.解("")),
                            GsonUtils.getListType(PiPiABBean::class.java)
                        )
                        list
                    }
                    arr?.forEach {
                        beanMap[it.code] = it
                    }
                    // Success only needs one record in the list, even if none of them has the
                    // requested code.
                    if (!arr.isNullOrEmpty()) {
                        function.invoke(true)
                    } else {
                        function.invoke(false)
                    }
                }

                override fun onFailure(obj: JSONObject?) {
                    function.invoke(false)
                }

            }
        )
    }

    /**
     * The result is ignored, so this call only fills the cache.
     */
    fun postAB(ppabe: PiPiABEnum) {
        requestAB(ppabe = ppabe) {

        }
    }

    /** The A/B value the server gave for this experiment, "" before it answered. */
    fun valueOf(ppabe: PiPiABEnum): String = beanMap[ppabe.code]?.abValue ?: ""

    /**
     * This never sends a request. With no cached record it compares s with "", so an empty s
     * returns true.
     */
    fun matchAB(ppabe: PiPiABEnum, s: String): Boolean {
        val abValue = beanMap[ppabe.code]?.abValue ?: ""
        Tag.printLog(
            StringDecoder.解("") + ppabe.code + StringDecoder.解("") + abValue + StringDecoder.解("") + s
        )
        return s == abValue
    }
}
