package unnamed

import org.json.JSONObject

/** Common settings of the app's requests: who supplies the headers sent with each of them. */
object NetworkConfig {

    /** Supplies the headers of the app's requests (null: none). */
    interface ErrorConsumer {
        fun getHeaders(): JSONObject?
    }

    private var headerProvider: ErrorConsumer? = null

    @JvmStatic
    fun setErrorConsumer(provider: ErrorConsumer) {
        headerProvider = provider
    }

    /** The headers to send now, as name and value. */
    @JvmStatic
    fun headers(): Map<String, String> {
        val json = headerProvider?.getHeaders() ?: return emptyMap()
        return json.keys().asSequence().associateWith { json.optString(it) }
    }
}
