/*
 * Models an integer value as a type constructor that cannot be written in source: it has no type
 * parameters and no declaration descriptor, keeps the supertypes it was given, and takes its
 * built-ins from the module.
 */
package unnamed

class IntegerValueType(
    private val value: Long,
    private val supertypes: ArrayList<KotlinType>,
    private val module: ModuleDescriptor
) : TypeConstructor {

    override fun getParameters(): List<TypeParameterDescriptor> {
        return emptyList()
    }

    override fun getSupertypes(): Collection<KotlinType> {
        return supertypes
    }

    override fun getDeclarationDescriptor(): Nothing? {
        return null
    }

    override fun toString(): String {
        return "IntegerValueType($value)"
    }

    override fun isDenotable(): Boolean {
        return false
    }

    override fun getBuiltIns(): KotlinBuiltIns {
        return module.builtIns
    }

    /**
     * Refinement never changes it; the same instance is returned.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor {
        return this
    }

}
