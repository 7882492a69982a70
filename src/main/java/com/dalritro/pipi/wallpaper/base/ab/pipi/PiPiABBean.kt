/*
 * Holds one server A/B experiment record, and parses configData as JSON again on every read of
 * abValue.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringDecoder

@Keep
class PiPiABBean {
    var id = 0
    var prdId = ""
    var prdSeries = 0
    var code = ""
    var desc = ""
    var configData = ""
    var status = 0

    /**
     * JSONObject throws when configData is not valid JSON, including the default empty string.
     */
    val abValue: String
        get() = JSONObject(configData).optString(StringDecoder.解(""), "")
}
