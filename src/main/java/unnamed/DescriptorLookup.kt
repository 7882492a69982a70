/*
 * Both lookups return the found class's kotlinClass, or null when the finder finds nothing.
 */
package unnamed

fun KotlinClassFinder.findClassDescriptor(javaClass: AdSourceRef): BinaryClass? =
        findKotlinClass(javaClass)?.kotlinClass


fun KotlinClassFinder.findClassDescriptorByClassId(classId: ClassIdentity): BinaryClass? =
        findKotlinClassByPackage(classId)?.kotlinClass
