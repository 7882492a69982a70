/*
 * Handles an API success by reading one string field of the response JSON, parsing it with Gson
 * into a WallPaperBean list and handing that list to the lambda given at construction.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.JsonCallbacks
import unnamed.StringDecoder

// 传入接口成功回调
class MulticlassWallpaperListAct2(
    private val callback: (ArrayList<WallPaperBean>) -> Unit
) : JsonCallbacks.ApiCallback() {

    override fun onFailure(json: JSONObject?) {
    }

    override fun onSuccess(json: JSONObject?) {
        // The callback is skipped when the response is null.
        json?.let {
            callback.invoke(GsonUtils.fromJson(it.optString(StringDecoder.decode("")), GsonUtils.getListType(WallPaperBean::class.java)))
        }
    }

}
