package unnamed

import org.json.JSONObject

/** The widget screens' requests to the content server (each posts to a path named after its method, see [BaseWidget]). */
class ApiService : BaseWidget() {

    fun postRequest(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun postSearch(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson(putParam(typeCode, "postSearch"), params, callback)
}
