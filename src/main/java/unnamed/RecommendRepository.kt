/*
 * Both requests post a JSON body through BaseWidget.postJson, and the reply is read by parseList.
 * parseList takes one string field of the reply, which itself holds a JSON array, and Gson turns
 * that text into a typed list. A network failure, a null reply and a parse error all reach the
 * caller as null.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * The recommendations shown after a wallpaper was set: the tabs of a scene and the items of one tab,
 * asked of the content server. A failed request answers null.
 */
class RecommendRepository : BaseWidget() {

    /**
     * optionType names the scene whose tabs are wanted; it is the only field of the body.
     */
    fun fetchTabs(optionType: String, callback: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), optionType)
        postJson("", params, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                callback(parseList(data, SetSuccessRecommendTabBean::class.java))
            }

            override fun onFailure(data: JSONObject?) {
                callback(null)
            }
        })
    }

    /**
     * All three arguments go into the body; the items are parsed as WallPaperBean and handed on as
     * BaseBean.
     */
    fun requestRecommendList(execId: String, source: String, keywords: String, callback: (List<BaseBean>?) -> Unit) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), execId)
        params.put(StringDecoder.decode(""), source)
        params.put(StringDecoder.decode(""), keywords)
        postJson("", params, object : NetworkCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                callback(parseList(data, WallPaperBean::class.java))
            }

            override fun onFailure(data: JSONObject?) {
                callback(null)
            }
        })
    }

    /**
     * The list arrives as JSON text inside a string field, not as a nested array, so it is read
     * with optString and then parsed a second time with GsonUtils.getListType(type).
     */
    private fun <T> parseList(data: JSONObject?, type: Class<T>): List<T>? {
        val text = data?.optString(StringDecoder.decode("")) ?: return null
        return try {
            GsonUtils.fromJson<List<T>>(text, GsonUtils.getListType(type))
        } catch (e: Exception) {
            null
        }
    }
}
