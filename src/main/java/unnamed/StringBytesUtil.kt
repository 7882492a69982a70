package unnamed

object StringBytesUtil {

    /**
     * 将多个 String 转换为 byte[]
     * @param strings 输入的 String 列表
     * @return 转换后的 byte[] 数组
     */
    @JvmStatic
    fun concatToBytes(vararg strings: String): ByteArray {
        // 计算所有字符串的总长度
        val result = ByteArray(strings.sumOf { it.length })
        var index = 0

        // 将每个字符转换为 byte 并拼接
        strings.forEach { str ->
            str.forEachIndexed { i, char ->
                result[index + i] = char.code.toByte()
            }
            index += str.length
        }

        return result
    }
}
