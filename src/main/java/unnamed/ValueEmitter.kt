package unnamed

/**
 * 异步发射器接口
 *
 * @param T 要发射的值的类型
 */
interface ValueEmitter<T> {
    /**
     * 异步发射指定的值
     * @param value 要发射的值
     */
    suspend fun emit(value: T)
}
