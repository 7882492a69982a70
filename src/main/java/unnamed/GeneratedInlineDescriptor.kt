/*
 * Plugin-generated descriptor for an inline class, built with exactly one element slot. Its
 * equality compares structure rather than identity.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@PublishedApi
internal class GeneratedInlineDescriptor(name: String, generatedSerializer: GeneratedSerializer<*>)
    : PluginGeneratedSerialDescriptor(name, generatedSerializer, 1) {

    override val isInline: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedInlineDescriptor) return false
        if (this.serialName != other.serialName) return false
        // The other descriptor must also report inline, and its type-parameter descriptors must
        // match element by element.
        if (!other.isInline || !this.typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        // Elements match on serial name and kind only, so nested element contents are not
        // compared.
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName ||
                    getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = super.hashCode() * 31
}
