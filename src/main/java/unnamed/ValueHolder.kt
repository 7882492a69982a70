package unnamed

/**
 * 持有当前值的 [ValueSource]
 */
interface ValueHolder<T> : ValueSource<T> {

    /**
     * 当前的值
     */
    val value: T

}
