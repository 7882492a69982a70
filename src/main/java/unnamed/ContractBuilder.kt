@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.internal.ContractsDsl

/**
 * 合约构建器，用于声明函数的效果。
 */
@ContractsDsl
@SinceKotlin("1.3")
@ExperimentalContracts
public interface ContractBuilder {
    /**
     * 声明函数正常返回的效果。
     */
    @ContractsDsl
    public fun returns(): ReturnsEffect

    /**
     * 声明函数返回指定值的效果。
     */
    @ContractsDsl
    public fun returns(value: Any?): ReturnsEffect

    /**
     * 声明函数返回非null值的效果。
     */
    @ContractsDsl
    public fun returnsNotNull(): ReturnsNotNullEffect

    /**
     * 声明函数参数的调用方式，默认为[InvocationKind.UNKNOWN]。
     */
    @ContractsDsl
    public fun <R> CallableFunction<R>.callsInPlace(kind: InvocationKind = InvocationKind.UNKNOWN): CallsInPlaceEffect
}
