package unnamed

import org.json.JSONObject

/**
 * The pet requests to the content server; each posts to the path named after its method (see [BaseWidget]).
 */
class PetApi : BaseWidget() {

    fun requestPetList(params: JSONObject, callback: NetworkCallbacks.JsonCallback) = postJson("", params, callback)
}
