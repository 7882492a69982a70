package unnamed

import kotlin.properties.ReadWriteProperty as ReadWriteDelegate
import kotlin.reflect.KProperty as PropertyInfo

abstract class ObservableProperty<V>(initialValue: V) :
    ReadWriteDelegate<Any?, V> {

    private var value = initialValue

    /**
     * The callback which is called before the property changes.
     *
     * If the callback returns `true`, the value of the property is being set to the new value,
     * and an [afterChange] callback is invoked.
     * If the callback returns `false`, the new value is discarded and [afterChange] is not invoked.
     *
     * @param property the [PropertyInfo] object representing the observed property.
     * @param oldValue the property value before the assignment.
     * @param newValue the property value to be assigned.
     */
    open fun beforeChange(
        property: PropertyInfo<*>,
        oldValue: V,
        newValue: V
    ): Boolean = true

    /**
     * A callback which is called after the [beforeChange]
     * and property value modification.
     *
     * Subclasses implement this method to react to property changes.
     *
     * @param property the [PropertyInfo] object representing the observed property.
     * @param oldValue the property value before the assignment.
     * @param newValue the property is assigned the new value of this property.
     */
    open fun afterChange(
        property: PropertyInfo<*>,
        oldValue: V,
        newValue: V
    ): Unit {
    }

    /**
     * Returns a value of this property delegate.
     * @param thisRef the reference to the object on which the property is declared.
     * @param property the [PropertyInfo] object representing the observed property.
     */
    open override fun getValue(thisRef: Any?, property: PropertyInfo<*>): V = value

    /**
     * Sets a value of this property delegate.
     * @param thisRef the reference to the object on which the property is declared.
     * @param property the [PropertyInfo] object representing the observed property.
     */
    open override fun setValue(thisRef: Any?, property: PropertyInfo<*>, newValue: V) {
        val oldValue = value
        if (!beforeChange(property, oldValue, newValue)) {
            return
        }
        value = newValue
        afterChange(property, oldValue, newValue)
    }
}
