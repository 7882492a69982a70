/*
 * Builds a JsonObject from elements that arrive alternately as key and value, with expectingKey
 * tracking which of the two comes next.
 */
package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 按键、值交替接收 JSON 元素，
 * 并将它们组装为 JSON 对象的编码器。
 */
class JsonObjectBuilder(json: Json, nodeConsumer: (JsonElement) -> Unit) : JsonTreeEncoder(json, nodeConsumer) {
    private lateinit var tag: String
    private var expectingKey: Boolean = true
    
    override fun putElement(key: String, element: JsonElement) {
        if (expectingKey) {
            // 如果是键的位置，则记录它
            tag = when (element) {
                is JsonPrimitive -> element.content
                is JsonObject -> throw invalidKeyException(JsonObjectSerializer.descriptor)
                is JsonArray -> throw invalidKeyException(JsonArraySerializer.descriptor)
            }
            expectingKey = false
        } else {
            // 如果是值的位置，则存储键值对
            content[tag] = element
            expectingKey = true
        }
    }
    
    override fun buildResult(): JsonElement {
        return JsonObject(content)
    }
}
