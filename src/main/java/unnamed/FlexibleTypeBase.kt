/*
 * Models a flexible type bounded by a lower and an upper type. Nullability, constructor,
 * arguments, member scope and annotations all come from a delegate type that each subclass
 * chooses, and each subclass also decides how the delegate is rendered.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class FlexibleTypeBase(val lowerBound: AbstractKotlinType, val upperBound: AbstractKotlinType) : UnwrappedType(), FlexibleTypeMarker {

    abstract fun renderDelegate(renderer: DescriptorRenderer, options: RendererOptions): String

    abstract val delegate: AbstractKotlinType

    override fun getAnnotations(): Annotations {
        return delegate.annotations
    }

    /**
     * The text comes from DescriptorRenderer rather than being built from the two bounds here.
     */
    override fun toString(): String =
            DescriptorRenderer.玩玩玩畅转想想想转玩.想玩转玩转玩想想畅转(this)

    override val isMarkedNullable: Boolean
        get() = delegate.isMarkedNullable

    override val constructor: TypeConstructor
        get() = delegate.constructor

    override val arguments: List<TypeProjection>
        get() = delegate.arguments

    override val memberScope: MemberScope
        get() = delegate.memberScope

}
