/*
 * Placeholder callable with no parameters, no owner and a void return type, whose call always
 * throws UnsupportedOperationException.
 */
package unnamed

import java.lang.reflect.Type

public object VoidCallable : ReflectCallable<Void?> {
    public override fun call(args: Array<Any?>): Any? =
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")

    override val returnType: Type get() = Void.TYPE

    override val parameterTypes: List<Type> get() = emptyList()

    override val owner: Void? get() = null
}
