package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.reflect.KType

/**
 * 返回 [T] 对应的 [KType]；该函数由编译器内建实现，直接调用时抛出异常
 */
@SinceKotlin("1.6")
public inline fun <reified T> typeHelper(): KType =
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
