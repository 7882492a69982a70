package unnamed

/**
 * 根据 ClassId 查找 Kotlin 的二进制类
 */
interface KotlinClassFinder : MetadataFinder {
    sealed class Result {
        /**
         * 类文件的字节内容
         */
        class FileContent protected constructor() : Result() {
            lateinit var bytes: ByteArray
                private set
        }

        /**
         * 找到 ClassId 对应的类
         * @property kotlinJvmBinaryClass 二进制类
         * @property bytes 文件字节码
         */
        class ClassFound(
            val kotlinJvmBinaryClass: BinaryClass,
            private val bytes: ByteArray? = null
        ) : Result()

        val kotlinClass: BinaryClass? get() =
            (this as? ClassFound)?.kotlinJvmBinaryClass
    }

    /**
     * 查找 [ref] 对应的类
     */
    fun findKotlinClass(ref: AdSourceRef): Result?

    /**
     * 查找 [classId] 对应的类
     */
    fun findKotlinClassByPackage(classId: ClassIdentity): Result?
}
