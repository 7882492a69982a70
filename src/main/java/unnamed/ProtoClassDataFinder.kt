/*
 * Indexes a package fragment's class protos by ClassId and builds ClassData for them when they are
 * looked up.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

internal class ProtoClassDataFinder(
    proto: ProtoBuf.PackageFragment,
    private val nameResolver: NameResolver,
    private val metadataVersion: BinaryVersion,
    private val classSource: (ClassId) -> SourceElement
) : ClassDataSource {
    /**
     * Built once at construction; if two protos resolve to the same ClassId, the later one wins.
     */
    private val classesByName = proto.class_List.associateBy { klass ->
        nameResolver.getClassId(klass.fqName)
    }

    override fun findClassData(classId: ClassId): ClassData? {
        // An unknown id returns null, and each hit creates a new ClassData.
        return classesByName[classId]?.let { classProto ->
            ClassData(nameResolver, classProto, metadataVersion, classSource(classId))
        }
    }

    fun getAllClassIds(): Collection<ClassId> {
        return classesByName.keys
    }
}
