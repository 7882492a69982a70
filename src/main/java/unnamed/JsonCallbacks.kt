package unnamed

import org.json.JSONObject

/** The callback and the request description of the requests that [BaseWidget] sends. */
interface JsonCallbacks {

    abstract class ApiCallback : NetworkCallbacks.JsonCallback

    /** One request: its path on the server, its JSON body and its callback. */
    class ConfigBuilder {
        internal var path: String = ""
        internal var body: JSONObject = JSONObject()
        internal var listener: NetworkCallbacks.JsonCallback? = null

        fun setEventName(name: String): ConfigBuilder {
            path = name
            return this
        }

        fun setParams(params: JSONObject): ConfigBuilder {
            body = params
            return this
        }

        fun setCallback(callback: NetworkCallbacks.JsonCallback): ConfigBuilder {
            listener = callback
            return this
        }
    }
}
