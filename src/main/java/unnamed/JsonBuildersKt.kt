package unnamed

private const val INDENT = "    "
private const val CLASS_DISCRIMINATOR = "type"

/**
 * Creates a new instance based on the settings of [from], with [builderAction] applied to a fresh builder.
 */
inline fun buildJson(from: eh5 = eh5.想想想想畅转转玩玩转, builderAction: ih5.() -> h24): eh5 {
    val builder = ih5(from)
    builder.builderAction()
    val config = builder.想想想想畅转转玩玩转()
    return rh5(config, builder.玩想想想玩玩想想())
}

/**
 * Encodes [value] to a JSON element with the serializer found for the reified type [T].
 */
inline fun <reified T> eh5.encodeToJson(value: T): mh5 = 畅转转想转畅想玩想畅(想想想想畅转转玩玩转().想转转玩畅转<T>(), value)

/**
 * Decodes [json] to the reified type [T] with the serializer found for it.
 */
inline fun <reified T> eh5.decodeFromJson(json: mh5): T = 想玩畅玩想想玩玩畅玩(想想想想畅转转玩玩转().想转转玩畅转<T>(), json)
