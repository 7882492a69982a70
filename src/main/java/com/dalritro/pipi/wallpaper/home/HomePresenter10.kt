/*
 * Network callback that parses one HomeDayRecommendBean from a string field of the response JSON
 * and passes it to callback. When the response is null or parsing yields null, callback is not
 * called, and a failed request does nothing.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean

import org.json.JSONObject

import unnamed.Callback3
import unnamed.NetworkCallbacks
import unnamed.StringDecoder

class HomePresenter10(private val callback: Callback3<HomeDayRecommendBean>) :
    NetworkCallbacks.JsonCallback {
    override fun onSuccess(t: JSONObject?) {
        val bean: HomeDayRecommendBean? = if (t == null) {
            null
        } else {
            GsonUtils.fromJson(
                t.optString(StringDecoder.decode("")),
                HomeDayRecommendBean::class.java
            )
        }
        bean?.let {
            callback.call(it)
        }
    }

    override fun onFailure(response: JSONObject?) {
        //nop
    }
}
