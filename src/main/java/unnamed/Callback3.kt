package unnamed

interface Callback3<T> {
    fun call(t: T)
}
