package unnamed

import org.json.JSONObject

/** Callbacks of the app's server requests. */
interface BaseApi {

    /** A request's callback whose failure answer goes to [onError]. */
    abstract class ApiCallback : NetworkCallbacks.JsonCallback {
        abstract fun onError(response: JSONObject?)

        override fun onFailure(data: JSONObject?) = onError(data)
    }
}
