/*
 * Wraps a binary class as a deserialized container source that reports no source file and
 * identifies itself by the class's fully qualified name.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedContainerAbiStability

class BinaryClassSource(
    val binaryClass: BinaryClass,
    private val incompatibility: ProtoDataHolder<ProtoClassData>?,
    private val isPreRelease: Boolean,
    private val abiStability: DeserializedContainerAbiStability,
) : DeserializedContainerSource {

    override val sourceFile: SourceFile
        get() = SourceFile.NO_SOURCE_FILE

    override fun toString(): String {
        return "${BinaryClassSource::class.java.simpleName}: $binaryClass"
    }

    /**
     * Builds text such as Class 'a.b.C' from the classId's fully qualified name.
     */
    override fun getPresentableString(): String {
        return "Class '${binaryClass.classId.asSingleFqName().asString()}'"
    }
}
