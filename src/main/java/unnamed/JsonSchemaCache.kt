package unnamed

import kotlinx.serialization.json.Json

/**
 * 返回该 [Json] 实例持有的 schema 缓存。
 */
val Json.schemaCache: SchemaCache
    get() = this.schemaCacheInstance


/**
 * 不做任何处理。
 */
fun prepareCache(json: Json?) {
}
