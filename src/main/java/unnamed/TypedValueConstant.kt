package unnamed

/**
 * Wraps an AnnotationDescriptor and returns its type as the holder, whatever the module.
 */
class TypedValueConstant(value: AnnotationDescriptor) : ValueWrapper2<AnnotationDescriptor>(value) {

    override fun createHolder(module: ModuleDescriptor): FlexibleKotlinType {
        return value.type
    }
}
