/*
 * Describes a property read from protobuf metadata. It keeps the proto, name resolver, type table,
 * version requirement table and container source for later lookups. The base class receives
 * SourceElement.NONE and a fixed false in addition to the passed flags. isExternal is read from
 * the proto flags instead of the constructor argument. createCopy carries all metadata into the
 * new instance.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * Descriptor for property deserialized from metadata
 */
class DeserializedPropertyDescriptor(
        containingDeclaration: Descriptor,
        original: VariableDescriptor?,
        annotations: Annotations,
        modality: Modality,
        visibility: Visibility,
        isVar: Boolean,
        name: DeclarationName,
        kind: CallableMemberDescriptor.Kind,
        isLateInit: Boolean,
        isConst: Boolean,
        isExternal: Boolean,
        isExpect: Boolean,
        isActual: Boolean,
        override val proto: ProtoBuf.Property,
        override val nameResolver: NameResolver,
        override val typeTable: TypeTable,
        val versionRequirementTable: VersionRequirementTable,
        override val containerSource: DeserializedContainerSource?
) : PropertyDescriptorBase(
        containingDeclaration, original, annotations, modality, visibility, isVar, name, kind, SourceElement.NONE,
        isLateInit, isConst, isActual, false, isExternal, isExpect
), DeserializedMember {
    /**
     * Reads the bit from proto.flags on each access, overriding whatever the constructor passed.
     * Copies sharing the proto therefore report the same value.
     */
    override val isExternal: Boolean
        get() = Flags.IS_EXTERNAL_PROPERTY.get(proto.flags)

    override fun createCopy(
            newOwner: Descriptor,
            newModality: Modality,
            newVisibility: Visibility,
            original: VariableDescriptor?,
            kind: CallableMemberDescriptor.Kind,
            newName: DeclarationName,
            source: SourceElement
    ): PropertyDescriptorBase {
        // The source argument is not passed on, so every copy gets SourceElement.NONE from the
        // constructor. Only owner, modality, visibility, original, name and kind can differ from
        // this instance.
        return DeserializedPropertyDescriptor(
                newOwner, original, annotations, newModality, newVisibility, isVar, newName, kind,
                isLateInit, isConst, isExternal, isExpect, isActual, proto, nameResolver,
                typeTable, versionRequirementTable, containerSource
        )
    }
}
