package unnamed

/**
 * 保存一个可变类型值的数据类。
 *
 * @property type 类型标识，默认为0。
 */
data class TypeHolder(
  var type: Int = 0,
) {
  override fun toString(): String = StringDecoder.decode("") + type + ")"
}
