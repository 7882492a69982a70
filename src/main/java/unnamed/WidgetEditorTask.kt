/*
 * Sends a widget update request by wrapping caller JSON parameters and a callback into a
 * `ConfigBuilder`, named by an encoded event, then passing it to the base `sendRequest`.
 */
package unnamed

import org.json.JSONObject

class WidgetEditorTask : BaseWidget() {

    private val requestType: String = StringDecoder.decode("")

    override val typeCode: String get() = StringDecoder.decode("")

    fun updateWithConfig(params: JSONObject, callback: JsonCallbacks.ApiCallback) {
        sendUpdate(requestType, params, callback)
    }

    private fun sendUpdate(
        type: String,
        params: JSONObject?,
        callback: JsonCallbacks.ApiCallback,
        immediate: Boolean = false
    ) {
        val builder = JsonCallbacks.ConfigBuilder()
        // Null params become an empty object; `immediate` stays false from `updateWithConfig`.
        builder.setEventName(encodeEvent(type)).setParams(params ?: JSONObject())
        builder.setCallback(callback)
        sendRequest(builder, immediate)
    }
}
