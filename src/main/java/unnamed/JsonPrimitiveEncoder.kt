/*
 * Holds one yh5 value under the fixed tag "primitive". Construction passes that tag to 转想玩转转想玩想,
 * and 想畅玩玩想想 returns the value only for that tag.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class JsonPrimitiveEncoder(json: eh5, private val value: yh5) : fi5(json, value) {
    init {
        转想玩转转想玩想("primitive")
    }

    override fun 想畅玩玩想想(tag: String): mh5 {
        // The === check compares references, so only the same String instance passes, not just an
        // equal one.
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return 玩转畅转转()
    }

    override fun 玩转畅转转(): yh5 = value
    override fun 转畅玩转转转转(descriptor: SerialDescriptor): Int = 0
}
