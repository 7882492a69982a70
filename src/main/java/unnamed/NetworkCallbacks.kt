package unnamed

import org.json.JSONObject

/** Callbacks of the app's JSON requests. */
interface NetworkCallbacks {

    /** Receives the server's answer of one request on the main thread. */
    interface JsonCallback {
        fun onSuccess(data: JSONObject?)
        fun onFailure(data: JSONObject?)
    }
}
