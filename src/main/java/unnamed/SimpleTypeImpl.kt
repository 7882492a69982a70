/*
 * Immutable type value built from a constructor, argument list, nullability flag and MemberScope,
 * each returned unchanged by its getter; refinement defers to refinedTypeFactory and keeps this
 * instance when the factory gives null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class SimpleTypeImpl(
    private val typeConstructor: cw4,
    private val arguments: List<ew4>,
    private val markedNullable: Boolean,
    private val memberScope: MemberScope,
    private val refinedTypeFactory: (vw4) -> rv4?
) : rv4() {
    init {
        // Construction fails for a member scope of the ev4.u60f3u7545u7545u7545u8f6c kind.
        if (memberScope is ev4.u60f3u7545u7545u7545u8f6c) {
            throw IllegalStateException("SimpleTypeImpl should not be created for error type: $memberScope\n$typeConstructor")
        }
    }

    override fun getAnnotations(): pe4 {
        // Annotations are not stored here; a non-empty set is applied by wrapping this instance in
        // ru4 below.
        return pe4.转想玩转转想玩想.转想玩畅想()
    }

    override fun 玩玩想玩畅畅(): cw4 {
        return typeConstructor
    }

    override fun 畅玩想玩玩转想畅想(): List<ew4> {
        return arguments
    }

    override fun 玩想想玩转想转玩(): Boolean {
        return markedNullable
    }

    override fun 转转转畅转想畅转畅想(): MemberScope {
        return memberScope
    }

    override fun 玩玩玩想畅玩畅转(kotlinTypeRefiner: vw4): rv4 {
        return refinedTypeFactory(kotlinTypeRefiner) ?: this
    }

    override fun 玩想玩想玩玩玩(z: Boolean): ow4 {
        return 想畅畅畅转想想_2(z)
    }

    override fun 畅畅玩转转玩想想玩(kotlinTypeRefiner: vw4): lv4 {
        return 玩玩玩想畅玩畅转(kotlinTypeRefiner)
    }

    override fun 转玩玩转畅畅畅畅想(newAnnotations: pe4): ow4 {
        return 想畅转玩玩畅想想想_2(newAnnotations)
    }

    override fun 想畅畅畅转想想_2(z: Boolean): rv4 {
        // An unchanged flag returns this; otherwise it wraps, e.g. markedNullable false and z true
        // gives pv4(this), markedNullable true and z false gives nv4(this).
        return if (z == 玩想想玩转想转玩()) this else if (z) pv4(this) else nv4(this)
    }

    override fun 想畅转玩玩畅想想想_2(newAnnotations: pe4): rv4 {
        return if (newAnnotations.isEmpty()) this else ru4(this, newAnnotations)
    }
}
