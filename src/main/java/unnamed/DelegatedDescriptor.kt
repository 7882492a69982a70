/*
 * Adapts a DeclarationVisibility to a VisibilityDescriptor, taking the name from the delegate and
 * normalizing through VisibilityDescriptors.
 */
package unnamed

internal abstract class DelegatedDescriptor(override val delegate: DeclarationVisibility) : VisibilityDescriptor() {

    override fun getName(): String = delegate.getInternalDisplayName()

    override fun normalize(): VisibilityDescriptor {
        return VisibilityDescriptors.toDescriptorVisibility(delegate.normalize())
    }
}
