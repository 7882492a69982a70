/*
 * Sends the content server's requests on top of BaseWidget. Methods taking a JsonCallback forward
 * to postJson. Those taking an HttpCallback go through postText, which sends through send and
 * routes the answer by its status code. parseProductList turns a product-list answer's text into
 * VipProductBean objects after dropping the leading entries.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.HttpCallback
import com.dalritro.pipi.wallpaper.base.HttpError
import org.json.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The app's requests to the content server. Each method posts its parameters to a path of its own,
 * named after the method (see [BaseWidget]).
 */
class ApiClient : BaseWidget() {

    /** Posts [params] to [url] (a path of the server or a full address). */
    fun post(params: JSONObject, url: String, callback: NetworkCallbacks.JsonCallback) = postJson(url, params, callback)

    fun postSearch(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun postTagGroups(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun fetchGuess(callback: NetworkCallbacks.JsonCallback) = postJson("", null, callback)

    /**
     * Unlike its siblings, this path is built by putParam from typeCode and the method name, and
     * no body is sent.
     */
    fun requestWallpapers(callback: NetworkCallbacks.JsonCallback) = postJson(putParam(typeCode, "requestWallpapers"), null, callback)

    fun requestVideoList(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun requestConfigDetail(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun postGender(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun postAge(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun requestData(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun requestDataWithType(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun requestDailyRecommendation(callback: NetworkCallbacks.JsonCallback) = postJson("", null, callback)

    fun requestMyWidgets(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun submitDetainUser(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    fun requestProductListByMode(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    fun requestProductList(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    fun checkOrder(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    fun queryPayResult(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    fun sendPayLog(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    fun submitOrder(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    fun uploadProductInfo(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    fun requestConfig(params: JSONObject, callback: HttpCallback) = postText(params, callback)

    /** Posts [params] and hands the answer's text to [callback]. */
    private fun postText(params: JSONObject, callback: HttpCallback) {
        // Only a 2xx status with a non-null body counts as success. Any other status, or a missing
        // body, reaches onError with the code and the body text, or empty text when there is no
        // body; a 404 with body "x" gives HttpError(404, "x").
        send("", params) { code, body ->
            if (code in 200..299 && body != null) callback.onSuccess(body)
            else callback.onError(HttpError(code, body ?: ""))
        }
    }

    /** The products of a product-list answer ([text]), from position [from] of its list on. */
    fun parseProductList(text: String, from: Int): ArrayList<VipProductBean> {
        // A missing or non-array field yields an empty list instead of an exception, but text that
        // is not JSON still throws from the JSONObject constructor.
        val array = JSONObject(text).optJSONArray(StringDecoder.decode("")) ?: return ArrayList()
        val list: ArrayList<VipProductBean> =
            GsonUtils.fromJson(array.toString(), GsonUtils.getListType(VipProductBean::class.java))
        // drop skips the first from items: a from of 0 keeps all of them, a from past the list's
        // size gives an empty list, and a negative from throws IllegalArgumentException.
        return ArrayList(list.drop(from))
    }
}
