/*
 * Base class for reflection type models whose equality, hash and text form all derive from the
 * wrapped java.lang.reflect.Type.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * 反射数据模型基类
 */
abstract class ReflectType : wk4 {
    abstract fun getType(): Type

    override fun equals(obj: Any?): Boolean {
        // The subclass is not compared, so two different subclasses that wrap equal Types are
        // equal.
        return obj is ReflectType && getType() == obj.getType()
    }

    override fun hashCode(): Int {
        return getType().hashCode()
    }

    override fun toString(): String {
        return javaClass.name + ": " + getType()
    }

    companion object {
        /**
         * Tests run in order: primitive classes go to qh4, generic arrays and array classes to
         * eh4, wildcards to vh4, and all other types to gh4.
         */
        fun create(type: Type): ReflectType {
            return if (type is Class<*> && (type as Class<*>).isPrimitive) qh4(
                type as Class<*>
            ) else if (type is GenericArrayType || type is Class<*> && (type as Class<*>).isArray) eh4(
                type
            ) else if (type is WildcardType) vh4(type) else gh4(type)
        }
    }
}
