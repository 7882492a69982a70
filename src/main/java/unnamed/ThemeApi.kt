package unnamed

import org.json.JSONObject

/**
 * The theme requests to the content server; each posts to the path named after its method (see [BaseWidget]).
 */
class ThemeApi : BaseWidget() {

    fun requestThemeTabs(callback: NetworkCallbacks.JsonCallback) = postJson("", null, callback)

    fun requestThemeList(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)

    fun requestThemeDetail(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)
}
